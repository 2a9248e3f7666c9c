package com.vk.catalog2.video

import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.SearchRequestFactory
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import io.reactivex.Observable

/** The video search, with the filters that its parameters panel sets in [searchParams]. */
class VideoCatalogSearchRequestFactory(parser: CatalogParser) : SearchRequestFactory(parser) {
    /**
     * One filter object for the factory's whole life: the panel changes it in place, and each
     * request reads it as it is then.
     */
    val searchParams = VideoSearchFilter()

    /**
     * count is not passed on to the request.
     */
    override fun createSearchRequest(query: String, nextFrom: String?, count: Int?): Observable<CatalogResponse<CatalogSection>> =
        CatalogGetVideoSearch(parser, query, nextFrom, searchParams).toUiObservable()
}
