package com.vk.core.ui

import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen

/**
 * Keeps a list's content to a readable column on a tablet: the list gets equal side paddings so that
 * its content is at most [MAX_CONTENT_WIDTH_DP] wide, and none on a phone. Called again when the
 * configuration (and so the width) changes.
 */
class TabletUiHelper(private val view: RecyclerView) {

    fun update() {
        val context = view.context
        val width = context.resources.displayMetrics.widthPixels
        val side = if (Screen.isTablet(context)) maxOf(0, (width - Screen.dp(MAX_CONTENT_WIDTH_DP)) / 2) else 0
        view.clipToPadding = side == 0
        view.setPadding(side, view.paddingTop, side, view.paddingBottom)
    }

    fun onConfigurationChanged() {
        update()
    }

    companion object {
        private const val MAX_CONTENT_WIDTH_DP = 640
    }
}
