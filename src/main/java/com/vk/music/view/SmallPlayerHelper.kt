package com.vk.music.view

import android.view.View
import android.widget.LinearLayout

/**
 * Puts a screen's content above the place of the small player bar: the content takes the room
 * left over, and the bar (the music player's own view, not part of this slice) goes below it.
 */
class SmallPlayerHelper {

    fun wrap(content: View, animate: Boolean): View {
        val container = LinearLayout(content.context)
        container.orientation = LinearLayout.VERTICAL
        content.layoutParams?.let { container.layoutParams = it }
        container.addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return container
    }
}
