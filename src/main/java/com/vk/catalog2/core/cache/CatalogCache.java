/*
 * Source of cached catalog entries: load streams stored entries, put stores one.
 */
package com.vk.catalog2.core.cache;

import io.reactivex.Observable;

public interface CatalogCache {

    Observable<CatalogCacheEntry> load();

    void put(CatalogCacheEntry entry);

}
