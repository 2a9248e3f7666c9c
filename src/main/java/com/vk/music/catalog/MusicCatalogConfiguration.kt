package com.vk.music.catalog

import android.os.Bundle
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.VkCatalogConfiguration
import com.vk.catalog2.core.api.CatalogGetAudio
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogResponse
import io.reactivex.Observable

/**
 * The music catalog of an owner (0: the signed-in user): its sections come from catalog.getAudio,
 * its blocks are shown as the base configuration maps them.
 */
open class MusicCatalogConfiguration(ownerId: Int = 0, ref: String? = null) : VkCatalogConfiguration(ownerId, ref) {

    /** Made again from [makeExtras] when a "show all" screen opens from this catalog. */
    constructor(extras: Bundle) : this(extras.getInt("owner_id"), extras.getString("ref"))

    /**
     * The catalog's sections are laid out as a vertical list.
     */
    override fun getLayoutId(): Int = LayoutIds.catalog_list_vertical

    /**
     * Subclasses replace this to load another catalog, as the artist page does.
     */
    override fun loadCatalog(ownerId: Int, ref: String?): Observable<CatalogResponse<CatalogCatalog>> =
        CatalogGetAudio(parser, ownerId, ref).toUiObservable()
}
