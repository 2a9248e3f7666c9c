/*
 * Catalog cache over the shared SerializerCache. Put and load use the same key given at
 * construction, so caches built with equal keys share one entry.
 */
package com.vk.catalog2.core.cache;

import com.vk.common.cache.SerializerCache;

import io.reactivex.Observable;

public final class CatalogSerializerCache implements CatalogCache {

    private final String key;

    public CatalogSerializerCache(String key) {
        this.key = key;
    }

    @Override
    public void put(CatalogCacheEntry entry) {
        SerializerCache.INSTANCE.put(this.key, entry);
    }

    @Override
    public Observable<CatalogCacheEntry> load() {
        return SerializerCache.INSTANCE.loadItem(this.key, true);
    }
}
