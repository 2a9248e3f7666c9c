package com.vk.music.catalog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.api.music.CatalogGetAudioSearchRequestFactory
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.music.MusicCatalogVh
import com.vk.catalog2.core.x.CatalogFragment
import com.vk.music.suggestions.MusicSuggestionModel
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys

/**
 * The music catalog screen: the user's music and recommendations in tabs, with the music search
 * above them ([MusicCatalogVh]).
 */
class MusicCatalogFragment : CatalogFragment() {

    private val vh get() = holder as MusicCatalogVh

    override fun createConfiguration(bundle: Bundle): CatalogConfiguration =
        MusicCatalogConfiguration(bundle.getInt(NavigatorKeys.OWNER_ID), null)

    override fun createHolder(context: Context, block: UIBlock, configuration: CatalogConfiguration, params: CatalogEntryPointParams): CatalogViewHolder =
        MusicCatalogVh(this, configuration, params, CatalogGetAudioSearchRequestFactory(configuration.parser),
            MusicSuggestionModel(), null)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        vh.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed(): Boolean = vh.cancelSearch() || super.onBackPressed()

    override fun onStop() {
        super.onStop()
        vh.onStop()
    }

    class MusicCatalogNavigator : Navigator(MusicCatalogFragment::class.java)
}
