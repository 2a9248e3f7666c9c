/*
 * Places the sheet's top edge from the measured height of rootView, filling the parent when the
 * content is close to full height. computeHeight returns a top offset, not a height, clamped to at
 * least minTop. computePeekHeight gives a fixed fraction of the parent only when the sheet
 * occupies more than 90% of it.
 */
package com.vk.core.dialogs.bottomsheet

import android.view.View
import com.vk.core.util.Screen
import kotlin.math.max

class ContentSnapStrategy(private val dismissable: Boolean = true, private val rootView: View, private val minTop: Int = 0) : BaseContentSnapStrategy() {

    private companion object {
        private val minHeight = Screen.dp(1)
    }

    private var peekRatio = 0.777f
    private var heightRatio = 0f

    override fun computeHeight(top: Int, parentHeight: Int, maxHeight: Int): Int {
        // An unmeasured view is measured with spec 0, meaning unspecified size, so it reports its
        // natural height.
        val contentHeight = rootView.takeIf { it.measuredHeight > 0 }?.measuredHeight
                ?: run {
                    rootView.measure(0, 0)
                    rootView.measuredHeight
                }
        // Unless heightRatio lies strictly between 0 and 1, the floor is 1dp.
        val wantedHeight = if (heightRatio > 0 && heightRatio < 1) (parentHeight * heightRatio).toInt() else minHeight
        // With parentHeight 2000, content of 1500 stays 1500 and the top is 500, while content of
        // 1900 exceeds 1800 and fills the parent.
        val height = when {
            contentHeight < wantedHeight -> wantedHeight
            contentHeight > parentHeight * 0.9f -> parentHeight
            else -> contentHeight
        }
        return max(parentHeight - height, minTop)
    }

    override fun isDismissable() = dismissable

    override fun computePeekHeight(top: Int, parentHeight: Int, maxHeight: Int): Int {
        // With parentHeight 2000 and top 100, 1900 exceeds 1800, so the peek is 1554; otherwise it
        // is 0.
        return if (parentHeight - top > parentHeight * 0.9f) {
            (parentHeight * peekRatio).toInt()
        } else 0
    }

}
