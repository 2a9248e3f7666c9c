package com.vk.search

import com.vtosters.lite.data.Analytics

/** Search statistics: what the user did with a search result, sent as a "search_action" event. */
object SearchStatsTracker {

    enum class Action { TAP }

    /** The [position]-th result, an [itemType] with [itemId], of [query] in the [section] search. */
    fun track(action: Action, query: String, position: Int, itemType: String, itemId: Int, section: String) {
        Analytics.event("search_action")
            .put("action", action.name.lowercase())
            .put("query", query)
            .put("position", position)
            .put("item_type", itemType)
            .put("item_id", itemId)
            .put("section", section)
            .send()
    }
}
