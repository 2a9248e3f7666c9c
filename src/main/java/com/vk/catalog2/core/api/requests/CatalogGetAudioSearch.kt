package com.vk.catalog2.core.api.requests

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import org.json.JSONObject

/**
 * catalog.getAudioSearch: the music search's results for a query, as one section. [context]
 * names where the search runs (null for the music catalog itself).
 */
open class CatalogGetAudioSearch(
    private val parser: CatalogParser,
    query: String,
    startFrom: String?,
    context: String?
) : ApiRequest<CatalogResponse<CatalogSection>>("catalog.getAudioSearch") {

    init {
        putString("query", query)
        // A null start_from asks for the first page of results.
        putString("start_from", startFrom)
        putString("context", context)
        putInt("need_blocks", 1)
    }

    /**
     * The whole "response" object is parsed as one section. getJSONObject throws when it is
     * absent.
     */
    override fun parse(json: JSONObject): CatalogResponse<CatalogSection> = parser.parseSection(json.getJSONObject("response"))

    override fun getApiVersion() = "5.119"
}
