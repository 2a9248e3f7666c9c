/*
 * Stacks two state caches. Reads try the secondary first and fall back to the primary, copying a
 * primary hit into the secondary so the next read is served there. Writes always land in the
 * secondary first. Then each secondary entry not yet flagged as saved on disk is pushed to the
 * primary, and the primary's put result becomes that flag, so a failed save is retried on the next
 * put.
 */
package com.vk.core.util.state.cache;

import android.os.Parcelable;

import com.vk.core.util.state.AppStateCacheEntry;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CompositeCache implements StateCache {

    private final StateCache primary;

    private final StateCache secondary;

    public CompositeCache(StateCache primary, StateCache secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public <T extends Parcelable> AppStateCacheEntry get(String key, Class<T> clazz) {
        AppStateCacheEntry entry = secondary.get(key, clazz);
        if (entry == null) {
            entry = primary.get(key, clazz);
            if (entry != null) {
                secondary.put(entry);
            }
        }
        return entry;
    }

    @Override
    public List<AppStateCacheEntry> getAll() {
        // Returns an empty list rather than combining the entries of either layer.
        return CollectionsKt.emptyList();
    }

    @Override
    public boolean put(AppStateCacheEntry entry) {
        secondary.put(entry);
        for (AppStateCacheEntry e0 : this.secondary.getAll()) {
            if (!e0.isSavedOnDisk()) {
                e0.setSavedOnDisk(this.primary.put(e0));
            }
        }
        // Reports true whatever the primary returned for the entries it was given.
        return true;
    }

    public final StateCache getPrimary() {
        return primary;
    }

    public final StateCache getSecondary() {
        return secondary;
    }

    @Override
    public void clear() {
        secondary.clear();
        primary.clear();
    }

    @Override
    public int size() {
        // Counts only the primary layer, so entries held only in the secondary are not included.
        return primary.size();
    }
}
