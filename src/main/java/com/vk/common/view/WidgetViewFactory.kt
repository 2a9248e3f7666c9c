/*
 * Maps widget types to adapter view types and to WidgetView instances. getViewType reads the type
 * from a Widget. createWidgetView takes a raw type and matches the same values, 2 to 9. Anything
 * else falls back to view type 22 and a WidgetTextView.
 */
package com.vk.common.view

import android.content.Context

import com.vk.dto.newsfeed.entries.widget.Widget
import com.vtosters.lite.ui.widget.WidgetCoverListView
import com.vtosters.lite.ui.widget.WidgetDonationView
import com.vtosters.lite.ui.widget.WidgetListView
import com.vtosters.lite.ui.widget.WidgetMatchView
import com.vtosters.lite.ui.widget.WidgetMatchesView
import com.vtosters.lite.ui.widget.WidgetTableView
import com.vtosters.lite.ui.widget.WidgetTextView
import com.vtosters.lite.ui.widget.WidgetTilesView
import com.vtosters.lite.ui.widget.WidgetView

class WidgetViewFactory {
    companion object {
        // Maps the widget's type to the adapter view type
        fun getViewType(widget: Widget): Int {
            return when (widget.getType()) {
                2 -> 23
                3 -> 24
                4 -> 25
                5 -> 26
                6 -> 27
                7 -> 28
                8 -> 29
                // Type 9 maps to 55 rather than continuing the run from 23 to 29.
                9 -> 55
                else -> 22
            }
        }

        /**
         * Types 2 and 5 both build a WidgetListView, though getViewType gives them different view
         * types, 23 and 26.
         */
        fun createWidgetView(context: Context, type: Int): WidgetView {
            return when (type) {
                2, 5 -> WidgetListView(context)
                3 -> WidgetTableView(context)
                4 -> WidgetTilesView(context)
                6 -> WidgetCoverListView(context)
                7 -> WidgetMatchView(context)
                8 -> WidgetMatchesView(context)
                9 -> WidgetDonationView(context)
                else -> WidgetTextView(context)
            }
        }
    }
}
