package com.vk.catalog2.stickers

import android.os.Bundle
import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.VkCatalogConfiguration
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogResponse
import io.reactivex.Observable
import org.json.JSONObject

/**
 * The sticker store: its banners and packs from catalog.getStickers, shown as the base
 * configuration maps them (open a pack, buy, give, a banner's link).
 */
class StickersCatalogConfiguration(ownerId: Int = 0, ref: String? = null) : VkCatalogConfiguration(ownerId, ref) {

    /** Made again from [makeExtras] when a "show all" screen opens from this catalog. */
    constructor(extras: Bundle) : this(extras.getInt("owner_id"), extras.getString("ref"))

    override fun getLayoutId(): Int = LayoutIds.catalog_list_vertical

    /**
     * Unlike the other catalogs, no owner_id, ref or need_blocks is sent, so the ownerId and ref
     * given have no effect.
     */
    override fun loadCatalog(ownerId: Int, ref: String?): Observable<CatalogResponse<CatalogCatalog>> =
        object : ApiRequest<CatalogResponse<CatalogCatalog>>("catalog.getStickers") {
            // getJSONObject throws when "response" is missing, so the request ends in an error.
            override fun parse(json: JSONObject) = parser.parseCatalog(json.getJSONObject("response"))
        }.toUiObservable()
}
