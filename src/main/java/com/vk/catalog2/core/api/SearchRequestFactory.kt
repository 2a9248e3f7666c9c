package com.vk.catalog2.core.api

import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import io.reactivex.Observable

/**
 * Loads the pages of a search: the results for [query] as one section. [searchQuery] is the
 * query as the user last sent it, kept to tell a new search from the same one.
 */
abstract class SearchRequestFactory(val parser: CatalogParser) : CatalogRequestFactory<CatalogSection> {
    var query: String? = null
    var searchQuery: String? = null

    abstract fun createSearchRequest(query: String, nextFrom: String?, count: Int?): Observable<CatalogResponse<CatalogSection>>

    /**
     * ref is ignored: every page is for the current query, and a null query is sent as an empty
     * string.
     */
    override fun load(ref: String?, startFrom: String?, count: Int?): Observable<CatalogResponse<CatalogSection>> =
        createSearchRequest(query.orEmpty(), startFrom, count)
}
