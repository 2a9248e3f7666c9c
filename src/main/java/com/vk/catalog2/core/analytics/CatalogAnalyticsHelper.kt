package com.vk.catalog2.core.analytics

import android.util.Log
import com.vk.catalog2.core.api.dto.CatalogUserMeta
import com.vk.catalog2.core.blocks.UIBlock

/**
 * Receives what a catalog screen reports for its statistics: a search query sent and a list
 * loaded again. A screen without statistics has none (the holders take it as nullable).
 */
interface CatalogAnalyticsHelper {
    /**
     * Only this and trackListRefresh must be implemented. The rest default to logcat lines.
     */
    fun trackQuery(query: String)

    fun trackListRefresh()

    /** What the user did with a search result. */
    enum class SearchAnalyticsAction { TAP, JOIN, JOIN_GROUP, ADD, SEND }

    /** Logs an action on the result at [position] of the list from [source]: the [type] object [id]. */
    fun logAction(action: SearchAnalyticsAction, position: Int, source: String, id: Int, type: String) {
        // Kotlin's lowercase does not depend on the locale, so TAP is logged as "tap" on every
        // device.
        Log.i("CatalogAnalytics", "${action.name.lowercase()} $type $id at $position from $source")
    }

    /** Logs a tap on the user that [meta] describes. */
    fun trackUserClick(meta: CatalogUserMeta) {
        Log.i("CatalogAnalytics", "click user ${meta.userId}")
    }

    /** Logs that the user that [meta] describes was shown. */
    fun trackUserView(meta: CatalogUserMeta) {
        Log.i("CatalogAnalytics", "view user ${meta.userId}")
    }

    /** Logs that [block] was shown. */
    fun trackBlockView(block: UIBlock) {
        Log.i("CatalogAnalytics", "view block ${block.blockId}")
    }

    /** Logs that [block] left the screen. */
    fun trackBlockHide(block: UIBlock) {
        Log.i("CatalogAnalytics", "hide block ${block.blockId}")
    }

    /** Logs an event that the screen posted on its events bus (a "show all" opened, recent items cleared). */
    fun onAnalyticsEvent() {
        Log.i("CatalogAnalytics", "event")
    }

    /** Logs the screen's search opening ([searchActive]) or closing. */
    fun onSearchStateChanged(searchActive: Boolean) {
        Log.i("CatalogAnalytics", "search ${if (searchActive) "opened" else "closed"}")
    }
}
