/*
 * Builds the catalog.getGroups request for one owner at API version 5.119 and turns the reply into
 * a catalog response.
 */
package com.vk.catalog2.core.api.h

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogResponse
import org.json.JSONObject
import ru.vtosters.hooks.GroupsCatalogInjector

class CatalogGetGroups(
    private val parser: CatalogParser,
    ownerId: Int,
    ref: String?
) : ApiRequest<CatalogResponse<CatalogCatalog>>("catalog.getGroups") {

    init {
        putInt("owner_id", ownerId)
        putString("ref", ref)
        // Always request blocks
        putInt("need_blocks", 1)
    }

    override fun parse(json: JSONObject): CatalogResponse<CatalogCatalog> {
        val response = json.getJSONObject("response")
        // The parser receives the result of GroupsCatalogInjector.injectIntoGetGroups, not the raw
        // response object; a reply without a response object makes getJSONObject throw before
        // parsing.
        return parser.parseCatalog(GroupsCatalogInjector.injectIntoGetGroups(response))
    }

    override fun getApiVersion() = "5.119"
}
