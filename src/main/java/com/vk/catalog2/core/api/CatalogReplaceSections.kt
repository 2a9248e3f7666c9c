package com.vk.catalog2.core.api

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import org.json.JSONObject

/**
 * catalog.replaceSections: the section that takes the place of one (a filter's choice names it).
 */
class CatalogReplaceSections(
    private val parser: CatalogParser,
    sectionIds: String
) : ApiRequest<CatalogResponse<CatalogSection>>("catalog.replaceSections") {

    init {
        // Sent exactly as given, with no joining, unlike the list of ids in CatalogReplaceBlocks.
        putString("replacement_ids", sectionIds)
    }

    override fun parse(json: JSONObject): CatalogResponse<CatalogSection> = parser.parseSection(json.getJSONObject("response"))

    override fun getApiVersion() = "5.119"
}
