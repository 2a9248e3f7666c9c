/*
 * Builds a click event for a screen, either from a ready TypeClick or from an item and its index.
 * send hands the event to UiTracker's shared notify manager.
 */
package com.vk.core.ui.v.j

import com.vk.core.ui.v.UiTracker
import com.vk.stat.scheme.SchemeStat.EventItem
import com.vk.stat.scheme.SchemeStat.EventScreen
import com.vk.stat.scheme.SchemeStat.TypeClick

class UiItemClicked private constructor(
    val screen: EventScreen,
    val click: TypeClick
) {

    fun send() {
        UiTracker.notifyManager.onItemClicked(this)
    }

    companion object {

        fun create(screen: EventScreen, click: TypeClick): UiItemClicked {
            return UiItemClicked(
                screen,
                click
            )
        }

        fun createForItem(screen: EventScreen, uiInfo: EventItem, index: Int): UiItemClicked {
            // The item and its index are wrapped into a TypeClick, so both factories produce the
            // same shape.
            val clickItem = TypeClick(
                uiInfo,
                index
            )
            return UiItemClicked(
                screen,
                clickItem
            )
        }
    }
}
