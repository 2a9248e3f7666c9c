/*
 * Describes one tracked screen: the scheme screen plus an optional item, default name and payload,
 * all mutable. Equality and hashing cover all four of these values.
 */
package com.vk.core.ui.v

import com.vk.stat.scheme.SchemeStat.EventItem
import com.vk.stat.scheme.SchemeStat.EventScreen
import com.vk.stat.scheme.SchemeStat.EventScreen.NOWHERE

data class UiTrackingScreen(
        var screen: EventScreen
) {

    var item: EventItem? = null
    var defaultName: String? = null
    var payload: Any? = null

    /**
     * True only for the NOWHERE screen, the same value currentScreenName falls back to.
     */
    val isNowhere get() = (screen == NOWHERE)

    /**
     * ===============================================================================================
     * custom equals to also compare [item], [defaultName] and [payload]
     * ===============================================================================================
     */

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != UiTrackingScreen::class.java) return false

        other as UiTrackingScreen
        if (screen != other.screen) return false
        if (item != other.item) return false
        if (defaultName != other.defaultName) return false
        if (payload != other.payload) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same four values that equals compares, using the usual 31 multiplier with null
        // counted as 0, so screens that are equal always share a hash code.
        var result = screen.hashCode()
        result = 31 * result + (item?.hashCode() ?: 0)
        result = 31 * result + (defaultName?.hashCode() ?: 0)
        result = 31 * result + (payload?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // defaultName wins over item when both are set, and payload is never printed.
        return when {
            defaultName != null -> "Screen [screen=$screen, default=$defaultName]"
            item != null -> "Screen [screen=$screen, item=$item]"
            else -> "Screen [screen=$screen]"
        }
    }
}
