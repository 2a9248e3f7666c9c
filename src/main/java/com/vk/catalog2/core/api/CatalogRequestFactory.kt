package com.vk.catalog2.core.api

import com.vk.catalog2.core.api.dto.CatalogResponse
import io.reactivex.Observable

/**
 * Makes the request for one page of a section or block: [ref] names what to load, [startFrom]
 * where the page starts (null for the first), [count] how many items (null for the server's
 * default).
 */
interface CatalogRequestFactory<T> {
    /**
     * Each call gives one page; the nextFrom of a response is where the following page starts.
     */
    fun load(ref: String?, startFrom: String?, count: Int?): Observable<CatalogResponse<T>>
}
