/*
 * Supplies SearchRequestFactory with music search requests. Each call builds a
 * catalog.getAudioSearch request for the query and page start, with no context, and returns the
 * Observable from toUiObservable.
 */
package com.vk.catalog2.core.api.music

import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.SearchRequestFactory
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.api.requests.CatalogGetAudioSearch
import io.reactivex.Observable

/**
 * The music search: each page of results comes from catalog.getAudioSearch.
 */
class CatalogGetAudioSearchRequestFactory(parser: CatalogParser) : SearchRequestFactory(parser) {
    /**
     * count is not sent with the request; only the query and nextFrom are used.
     */
    override fun createSearchRequest(query: String, nextFrom: String?, count: Int?): Observable<CatalogResponse<CatalogSection>> =
        CatalogGetAudioSearch(parser, query, nextFrom, null).toUiObservable()
}
