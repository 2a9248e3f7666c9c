package com.vk.libvideo.autoplay.j

import android.graphics.Rect
import android.view.View

/**
 * Which list item plays by itself: the first one from the top of the list of which at least
 * [minVisibleFraction] of its height is on screen.
 */
class ScreenTopPlayStrategy(private val minVisibleFraction: Float) {

    fun isPlayable(itemView: View): Boolean {
        val visible = Rect()
        // A zero-height item would pass any fraction. An item fully off screen has no visible
        // rect.
        if (itemView.height == 0 || !itemView.getLocalVisibleRect(visible)) return false
        // For example, with a fraction of 0.5 and a 400 px item, at least 200 px must show.
        return visible.height() >= itemView.height * minVisibleFraction
    }
}
