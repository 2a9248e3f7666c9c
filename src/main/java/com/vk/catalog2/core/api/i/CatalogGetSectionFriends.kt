/*
 * Requests one page of a catalog section by id and parses it as a section, passing the response
 * through JsonInjectors.friends first.
 */
package com.vk.catalog2.core.api.i

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import org.json.JSONObject
import ru.vtosters.hooks.JsonInjectors

class CatalogGetSectionFriends(
    private val parser: CatalogParser,
    sectionId: String?,
    startFrom: String?
) : ApiRequest<CatalogResponse<CatalogSection>>("catalog.getSection") {

    init {
        putString("section_id", sectionId)

        // Only one of the two parameters is sent: a non-null startFrom goes out as start_from with
        // no count, while startFrom=null sends count=20 instead.
        if (startFrom != null) {
            putString("start_from", startFrom)
        } else {
            putInt("count", 20)
        }
    }

    override fun parse(json: JSONObject): CatalogResponse<CatalogSection> {
        val response = json.getJSONObject("response")
        // Sections use parseSection, with the same friends rewriting as CatalogGetFriends.
        return parser.parseSection(JsonInjectors.friends(response))
    }

    override fun getApiVersion() = "5.119"

}
