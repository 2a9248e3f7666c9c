/*
 * Asks for an artist's page by the artist's string id and reads it along the same parseCatalog
 * path as a user's music catalog: a catalog plus the extended data its blocks name.
 */
package com.vk.catalog2.core.api

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogResponse
import org.json.JSONObject

/**
 * catalog.getAudioArtist: an artist's page (their card, tracks and albums) as a catalog.
 */
class CatalogGetAudioArtist(
    private val parser: CatalogParser,
    artistId: String,
    ref: String?
) : ApiRequest<CatalogResponse<CatalogCatalog>>("catalog.getAudioArtist") {

    init {
        putString("artist_id", artistId)
        putString("ref", ref)
        putInt("need_blocks", 1)
    }

    /**
     * A missing "response" or "catalog" object makes getJSONObject throw a JSONException, so the
     * request fails instead of giving an empty page.
     */
    override fun parse(json: JSONObject): CatalogResponse<CatalogCatalog> = parser.parseCatalog(json.getJSONObject("response"))

    override fun getApiVersion() = "5.119"
}
