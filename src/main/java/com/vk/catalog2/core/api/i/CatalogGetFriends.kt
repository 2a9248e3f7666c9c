/*
 * Builds the catalog.getFriends request and parses the reply into a catalog response, passing it
 * through JsonInjectors.friends first.
 */
package com.vk.catalog2.core.api.i

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogResponse
import org.json.JSONObject
import ru.vtosters.hooks.JsonInjectors

class CatalogGetFriends(
    private val parser: CatalogParser,
    ref: String? = null,
    needBlocks: Boolean = true,
    ownerId: Int = 0
) : ApiRequest<CatalogResponse<CatalogCatalog>>("catalog.getFriends") {

    init {
        putInt("need_blocks", if (needBlocks) 1 else 0)
        // owner_id is sent only when nonzero and ref only when given, so a request built with all
        // defaults sends just need_blocks=1.
        if (ownerId != 0) putInt("owner_id", ownerId)
        ref?.let { putString("ref", it) }
    }

    override fun parse(json: JSONObject): CatalogResponse<CatalogCatalog> {
        val response = json.getJSONObject("response")
        return parser.parseCatalog(JsonInjectors.friends(response))
    }

    override fun getApiVersion() = "5.119"
}
