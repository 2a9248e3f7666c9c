package com.vk.feedlikes.views

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.notifications.NotificationCenter
import com.vk.core.util.Screen
import com.vtosters.lite.R

/**
 * The tabs of the liked posts feed's filters. A tap selects a filter and tells the feed (event 118
 * of the NotificationCenter, with the filter); the selected index is shared by every such view.
 */
class FeedLikesFilterView(context: Context) : LinearLayout(context) {
    /**
     * One tab per filter, in the order of FeedLikesFilter.filters.
     */
    private val tabs = FeedLikesFilter.filters.mapIndexed { index, filter ->
        TextView(context).apply {
            setText(filter.titleRes)
            gravity = Gravity.CENTER
            setOnClickListener {
                // All tabs show the new selection before the feed hears of it.
                setSelectedIndex(index)
                NotificationCenter.getInstance().sendNotification(118, 0, filter)
            }
        }
    }

    init {
        id = R.id.feed_likes_filter_view_id
        orientation = HORIZONTAL
        // Width 0 with weight 1: the tabs split the row equally.
        tabs.forEach { addView(it, LayoutParams(0, filterHeight(), 1f)) }
        // A view kept only weakly: it drops out of the set once collected, with no need to
        // unregister.
        views.add(this)
        update()
    }

    private fun update() {
        // Only the selected tab is bold.
        tabs.forEachIndexed { i, tab -> tab.setTypeface(null, if (i == selectedIndex) Typeface.BOLD else Typeface.NORMAL) }
    }

    companion object {
        /**
         * Shared by every filter view; a new view starts with the current selection.
         */
        private var selectedIndex = 0
        private val views = java.util.Collections.newSetFromMap(java.util.WeakHashMap<FeedLikesFilterView, Boolean>())

        @JvmStatic
        fun setSelectedIndex(index: Int) {
            selectedIndex = index
            views.forEach { it.update() }
        }

        @JvmStatic
        fun filterHeight(): Int = Screen.dp(48)
    }
}
