/*
 * Builds the catalog.getGroupsSearch call for one page of community search results and parses the
 * response object into a catalog section with the injected CatalogParser.
 */
package com.vk.catalog2.core.api

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import org.json.JSONObject

class CatalogGetCommunitiesSearch(
    private val parser: CatalogParser,
    query: String?,
    startFrom: String?,
    count: Int
) : ApiRequest<CatalogResponse<CatalogSection>>("catalog.getGroupsSearch") {

    override fun getApiVersion(): String {
        return "5.119"
    }

    init {
        putString("q", query)
        putString("start_from", startFrom)
        putInt("count", count)
        putInt("need_blocks", 1)
    }

    override fun parseResponse(json: JSONObject): CatalogResponse<CatalogSection> {
        // Reads the required response object; getJSONObject throws JSONException if it is absent.
        return parser.parseSection(json.getJSONObject("response"))
    }
}
