package com.vk.friends.catalog

import android.os.Bundle
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.VkCatalogConfiguration
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.api.i.CatalogGetFriends
import com.vk.catalog2.core.api.i.CatalogGetSectionFriends
import io.reactivex.Observable

/**
 * The friends catalog: its tabs come from catalog.getFriends, each section's pages from
 * catalog.getSection, both read through the friends hook of the answers.
 */
class FriendsCatalogConfiguration(ref: String?) : VkCatalogConfiguration(0, ref) {

    /** Made again from [makeExtras] when a screen of this catalog is restored or opened on its own. */
    constructor(extras: Bundle) : this(extras.getString("ref"))

    /**
     * A vertical list layout.
     */
    override fun getLayoutId(): Int = LayoutIds.catalog_list_vertical

    /**
     * catalog.getFriends for the given owner and ref, read through the friends hook.
     */
    override fun loadCatalog(ownerId: Int, ref: String?): Observable<CatalogResponse<CatalogCatalog>> =
        CatalogGetFriends(parser, ref, ownerId = ownerId).toUiObservable()

    /**
     * One page of a section; fromStartId says where the page starts.
     */
    override fun loadSection(sectionId: String?, fromStartId: String?): Observable<CatalogResponse<CatalogSection>> =
        CatalogGetSectionFriends(parser, sectionId, fromStartId).toObservable()
}
