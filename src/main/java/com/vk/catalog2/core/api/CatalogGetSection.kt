/*
 * Asks for one page of a catalog section, from its start or from startFrom. It reads the answer's
 * "section" together with the objects its blocks name, and the section's next_from becomes the
 * response's next page start.
 */
package com.vk.catalog2.core.api

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.api.dto.CatalogResponse
import org.json.JSONObject

/**
 * catalog.getSection: one section of a catalog, from its start or from startFrom.
 */
class CatalogGetSection(
    private val parser: CatalogParser,
    sectionId: String?,
    startFrom: String?
) : ApiRequest<CatalogResponse<CatalogSection>>("catalog.getSection") {

    init {
        putString("section_id", sectionId)
        putString("start_from", startFrom)
        putInt("need_blocks", 1)
    }

    /**
     * A missing "response" or "section" object makes getJSONObject throw a JSONException.
     */
    override fun parse(json: JSONObject): CatalogResponse<CatalogSection> = parser.parseSection(json.getJSONObject("response"))

    override fun getApiVersion() = "5.119"
}
