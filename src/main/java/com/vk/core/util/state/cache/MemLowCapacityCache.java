/*
 * Holds up to ten entries in memory, keyed by uid, in a map ordered by access, so that the least
 * recently read or written entry is dropped when an eleventh arrives.
 */
package com.vk.core.util.state.cache;

import android.os.Parcelable;

import com.vk.core.util.state.AppStateCacheEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory store: the few most recently used entries, the oldest dropped past its capacity.
 */
public final class MemLowCapacityCache implements StateCache {
    private static final int CAPACITY = 10;

    /**
     * The true flag orders by access: get moves an entry to the end, so even reads change the map,
     * which is why each method is synchronized.
     */
    private final LinkedHashMap<String, AppStateCacheEntry> entries = new LinkedHashMap<String, AppStateCacheEntry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, AppStateCacheEntry> eldest) {
            return size() > CAPACITY;
        }
    };

    @Override
    public synchronized <T extends Parcelable> AppStateCacheEntry get(String key, Class<T> clazz) {
        return entries.get(key);
    }

    @Override
    public synchronized List<AppStateCacheEntry> getAll() {
        // A copy, from least to most recently used.
        return new ArrayList<>(entries.values());
    }

    @Override
    public synchronized boolean put(AppStateCacheEntry entry) {
        entries.put(entry.getUid(), entry);
        return true;
    }

    @Override
    public synchronized void clear() {
        entries.clear();
    }

    @Override
    public synchronized int size() {
        return entries.size();
    }
}
