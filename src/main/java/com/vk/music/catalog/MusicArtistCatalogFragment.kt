/*
 * Opens an artist's catalog page. The Builder puts the artist id into the arguments, and
 * createConfiguration reads it back to load that artist's catalog, which the artist holder then
 * shows.
 */
package com.vk.music.catalog

import android.content.Context
import android.os.Bundle
import com.vk.bridges.sharingBridge
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.music.MusicArtistCatalogVh
import com.vk.catalog2.core.x.CatalogFragment
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys

/** An artist's page ([MusicArtistCatalogVh]): the artist's card with follow, share and play, over their tracks. */
class MusicArtistCatalogFragment : CatalogFragment() {

    override fun createConfiguration(bundle: Bundle): CatalogConfiguration =
        MusicArtistCatalogConfiguration(bundle.getString(NavigatorKeys.ID).orEmpty())

    override fun createHolder(context: Context, block: UIBlock, configuration: CatalogConfiguration, params: CatalogEntryPointParams): CatalogViewHolder =
        MusicArtistCatalogVh(configuration, params, sharingBridge)

    class Builder(artistId: String) : Navigator(MusicArtistCatalogFragment::class.java) {
        init {
            args.putString(NavigatorKeys.ID, artistId)
        }
    }
}
