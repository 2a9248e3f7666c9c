package com.vk.music.catalog

import android.os.Bundle
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.api.CatalogGetAudioArtist
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.common.EmptyVh
import io.reactivex.Observable

/** An artist's page: its catalog comes from catalog.getAudioArtist, its blocks show as the music catalog's. */
class MusicArtistCatalogConfiguration(private val artistId: String, ref: String? = null) : MusicCatalogConfiguration(0, ref) {

    /** Made again from [makeExtras] when a "show all" screen opens from the page. */
    constructor(extras: Bundle) : this(extras.getString("artist_id").orEmpty(), extras.getString("ref"))

    /**
     * The artist id is added so that a configuration rebuilt from the extras loads the same
     * artist. A missing key gives an empty id.
     */
    override fun makeExtras(): Bundle = super.makeExtras().apply { putString("artist_id", artistId) }

    /**
     * ownerId is not used here. The artist id picks the catalog.
     */
    override fun loadCatalog(ownerId: Int, ref: String?): Observable<CatalogResponse<CatalogCatalog>> =
        CatalogGetAudioArtist(parser, artistId, ref).toUiObservable()

    /** On a phone the page's header shows the artist's card (MusicArtistPhoneHeaderVh), so its list does not repeat it. */
    override fun createViewHolder(blockType: CatalogDataType, viewType: CatalogViewType, block: UIBlock?, params: CatalogEntryPointParams): CatalogViewHolder =
        if (blockType == CatalogDataType.DATA_TYPE_ARTIST && !params.isTablet) EmptyVh() else super.createViewHolder(blockType, viewType, block, params)
}
