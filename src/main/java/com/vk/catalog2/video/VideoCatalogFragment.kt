/*
 * Takes the owner id from the fragment's arguments for the configuration and makes a
 * VideoCatalogVh the holder. It then passes activity results, back presses and pause and resume on
 * to that holder, each after or before the base class as needed.
 */
package com.vk.catalog2.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.video.VideoCatalogVh
import com.vk.catalog2.core.x.CatalogFragment
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys

/** The video catalog screen ([VideoCatalogVh]): the owner's videos and albums in tabs, with the video search above them. */
class VideoCatalogFragment : CatalogFragment() {

    /**
     * The cast relies on createHolder having made the holder, which it does here.
     */
    private val vh get() = holder as VideoCatalogVh

    override fun createConfiguration(bundle: Bundle): CatalogConfiguration =
        VideoCatalogConfiguration(bundle.getInt(NavigatorKeys.OWNER_ID))

    override fun createHolder(context: Context, block: UIBlock, configuration: CatalogConfiguration, params: CatalogEntryPointParams): CatalogViewHolder =
        VideoCatalogVh(this, configuration, params)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base class handles the result first, then the holder checks whether it is a voice
        // search result.
        vh.handleVoiceResult(requestCode, resultCode, data)
    }

    /**
     * The holder gets the back press first, and the base class sees it only when the holder
     * returns false.
     */
    override fun onBackPressed(): Boolean = vh.handleBack() || super.onBackPressed()

    override fun onPause() {
        super.onPause()
        vh.onPause()
    }

    override fun onResume() {
        super.onResume()
        vh.onResume()
    }

    class Builder : Navigator(VideoCatalogFragment::class.java)
}
