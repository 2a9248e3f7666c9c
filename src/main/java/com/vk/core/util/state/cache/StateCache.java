/*
 * Keyed store for app-state entries, where put reports through its boolean whether the entry was
 * stored.
 */
package com.vk.core.util.state.cache;

import android.os.Parcelable;

import com.vk.core.util.state.AppStateCacheEntry;

import java.util.List;

public interface StateCache {

    <T extends Parcelable> AppStateCacheEntry get(String key, Class<T> clazz);

    List<AppStateCacheEntry> getAll();

    boolean put(AppStateCacheEntry entry);

    void clear();

    int size();
}
