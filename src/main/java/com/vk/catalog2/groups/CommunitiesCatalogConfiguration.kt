package com.vk.catalog2.groups

import android.os.Bundle
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.VkCatalogConfiguration
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.h.CatalogGetGroups
import io.reactivex.Observable

/**
 * The communities catalog of an owner (0: the signed-in user): the invitations and the communities
 * from catalog.getGroups, shown as the base configuration maps them (join, leave, accept, decline).
 */
class CommunitiesCatalogConfiguration(ownerId: Int = 0, ref: String? = null) : VkCatalogConfiguration(ownerId, ref) {

    /** Made again from [makeExtras] when a "show all" screen opens from this catalog. */
    constructor(extras: Bundle) : this(extras.getInt("owner_id"), extras.getString("ref"))

    /**
     * A plain vertical list, the same layout as the sticker and video catalogs.
     */
    override fun getLayoutId(): Int = LayoutIds.catalog_list_vertical

    /**
     * Each load asks catalog.getGroups again with the given owner and ref; nothing is cached here.
     */
    override fun loadCatalog(ownerId: Int, ref: String?): Observable<CatalogResponse<CatalogCatalog>> =
        CatalogGetGroups(parser, ownerId, ref).toUiObservable()
}
