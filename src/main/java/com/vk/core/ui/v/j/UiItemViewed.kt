/*
 * Builds an item view event for a screen, optionally with a list position or, through the Widget
 * subclass, a widget item. send passes the event to UiTracker's notify manager.
 */
package com.vk.core.ui.v.j

import com.vk.core.ui.v.UiTracker
import com.vk.stat.scheme.SchemeStat.EventItem
import com.vk.stat.scheme.SchemeStat.EventScreen
import com.vk.stat.scheme.SchemeStat.TypeSuperappWidgetItem

open class UiItemViewed(
    val screen: EventScreen,
    val item: EventItem
) {

    var position: Int? = null
    /**
     * Both times start at 0, and no code in this class assigns them.
     */
    var startTime = 0L
    var endTime = 0L

    class Widget(
        screen: EventScreen,
        uiInfo: EventItem
    ) : UiItemViewed(screen, uiInfo) {
        var widgetItem: TypeSuperappWidgetItem? = null
    }

    fun send() {
        UiTracker.notifyManager.onItemViewed(this)
    }

    companion object {
        fun createWithPosition(screen: EventScreen, uiInfo: EventItem, position: Int): UiItemViewed {
            return UiItemViewed(screen, uiInfo).also { it.position = position }
        }

        /**
         * The declared return type is the base class, so callers must check for Widget to reach
         * widgetItem.
         */
        fun createWidget(screen: EventScreen, uiInfo: EventItem, widgetItem: TypeSuperappWidgetItem): UiItemViewed {
            val viewed = UiItemViewed.Widget(
                screen,
                uiInfo
            )
            viewed.widgetItem = widgetItem
            return viewed
        }
    }
}
