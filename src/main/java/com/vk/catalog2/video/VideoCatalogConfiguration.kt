package com.vk.catalog2.video

import android.os.Bundle
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.VkCatalogConfiguration
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogResponse
import io.reactivex.Observable

/** The video catalog of an owner (0: the signed-in user): its videos and albums from catalog.getVideo. */
class VideoCatalogConfiguration(ownerId: Int = 0, ref: String? = null) : VkCatalogConfiguration(ownerId, ref) {

    /** Made again from [makeExtras] when a "show all" screen opens from this catalog. */
    constructor(extras: Bundle) : this(extras.getInt("owner_id"), extras.getString("ref"))

    override fun getLayoutId(): Int = LayoutIds.catalog_list_vertical

    /**
     * CatalogGetVideo pins API 5.119 and always sends need_blocks=1.
     */
    override fun loadCatalog(ownerId: Int, ref: String?): Observable<CatalogResponse<CatalogCatalog>> =
        CatalogGetVideo(parser, ownerId, ref).toUiObservable()
}
