package com.vk.catalog2.core

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.analytics.CatalogAnalyticsHelper
import com.vk.catalog2.core.analytics.CatalogBindListener
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.CatalogEventsBus
import com.vk.catalog2.core.util.CatalogImageUtils
import com.vk.catalog2.core.util.CatalogOnClickListener
import com.vk.core.util.Screen
import com.vk.metrics.performance.scroll.ScrollScreenType
import com.vk.music.player.PlayerModel
import com.vk.stickers.bridge.StickersBridgeBilling
import com.vk.stickers.bridge.StickersBridgeProvider

/**
 * What every part of one catalog screen shares, from its fragment's creation to its destruction:
 * the screen's [token] (by which [CatalogRegistry] keeps it), its context, the router that opens
 * other screens, the player, the buses that carry commands and events between its presenters
 * and holders, and the subscriptions to release with it.
 */
class CatalogEntryPointParams(
    val token: String,
    val context: Context,
    val router: CatalogRouter,
    val playerModel: PlayerModel,
    val onClickListener: CatalogOnClickListener,
    val pageSize: Int = 30
) {
    /**
     * Made once per params, so every screen sharing this token shares the same buses.
     */
    val commandsBus = CatalogCommandsBus()
    val eventsBus = CatalogEventsBus()
    val imageUtils = CatalogImageUtils()
    val resources = CatalogDisposableHolder()

    /** The screen's statistics, if it keeps any. */
    var analyticsHelper: CatalogAnalyticsHelper? = null

    /** Hears each block that the screen's holders show, as for marking requests read. */
    var bindListener: CatalogBindListener? = null

    /** How the screen buys sticker packs: the app's billing. */
    var stickersBridge: StickersBridgeBilling? = StickersBridgeProvider.billingOrNull()

    /** The views of the screen's lists, shared by all of them. */
    val recycledViewPool = RecyclerView.RecycledViewPool()

    /** The kind of screen, for the scroll figures of its lists. */
    val scrollScreenType = ScrollScreenType.CATALOG

    /**
     * Worked out on each read, not cached.
     */
    val isTablet: Boolean
        get() = Screen.isTablet(context)

    /**
     * Listeners are never removed here. They live as long as these params.
     */
    private val resultListeners = mutableListOf<(Int, Int, Intent?) -> Unit>()

    /** A listener for the results of the screens that this one opened. */
    fun addActivityResultListener(listener: (Int, Int, Intent?) -> Unit) {
        resultListeners += listener
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The loop runs over a copy, so a listener added during delivery does not break it. The
        // new listener first hears the next result.
        resultListeners.toList().forEach { it(requestCode, resultCode, data) }
    }
}
