/*
 * Builds the catalog.getVideo request with owner_id, ref and need_blocks set to 1, then parses the
 * answer's "response" object into a catalog through the given parser.
 */
package com.vk.catalog2.video

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogResponse
import org.json.JSONObject

/** catalog.getVideo: the video catalog of an owner (the caller's own when ownerId is 0). */
class CatalogGetVideo(
    private val parser: CatalogParser,
    ownerId: Int,
    ref: String?
) : ApiRequest<CatalogResponse<CatalogCatalog>>("catalog.getVideo") {

    init {
        putInt("owner_id", ownerId)
        putString("ref", ref)
        putInt("need_blocks", 1)
    }

    /**
     * An answer without a "response" object makes getJSONObject throw.
     */
    override fun parse(json: JSONObject): CatalogResponse<CatalogCatalog> = parser.parseCatalog(json.getJSONObject("response"))

    override fun getApiVersion() = "5.119"
}
