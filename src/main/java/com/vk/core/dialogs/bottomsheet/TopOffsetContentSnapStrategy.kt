/*
 * Snap strategy that returns the gap above the sheet. The content below top keeps its own height,
 * is raised to a wanted minimum, or is expanded to the full parent once it covers over 90% of it.
 * Peek is a fraction of the parent only in that full case, and dismissability is fixed at
 * construction.
 */
package com.vk.core.dialogs.bottomsheet

import com.vk.core.util.Screen

/**
 * Like ContentSnapStrategy, but takes its content height from parentHeight - top and uses a 254dp
 * minimum.
 */
class TopOffsetContentSnapStrategy(private val dismissable: Boolean = true) : BaseContentSnapStrategy() {

    private var peekRatio: Float = defaultPeekRatio
    private var heightRatio: Float = 0f

    private companion object {
        /**
         * Used as the wanted height whenever heightRatio is not strictly between 0 and 1,
         * including its default of 0.
         */
        private val maxHeight = Screen.dp(254)

        private const val fullRatio = .9f
        private const val defaultPeekRatio = .777f
    }

    override fun computeHeight(top: Int, parentHeight: Int, extra: Int): Int {
        val contentHeight = parentHeight - top
        val wantedHeight =
                if (heightRatio > 0 && heightRatio < 1f) {
                    (parentHeight * heightRatio).toInt()
                } else {
                    maxHeight
                }
        val height = when {
            // Content shorter than the wanted height is raised to it; for example, with a parent
            // of 2000 and heightRatio 0.4, the height is 800.
            contentHeight < wantedHeight -> wantedHeight
            // Example: a parent of 2000 and a top of 100 give content of 1900, above 1800, so the
            // height is 2000 and the returned offset is 0.
            contentHeight > parentHeight * fullRatio -> parentHeight
            else -> contentHeight
        }
        // Can be negative when the height exceeds the parent; computeSnap clamps it to 0.
        return parentHeight - height
    }

    override fun isDismissable() = dismissable

    override fun computePeekHeight(top: Int, parentHeight: Int, extra: Int): Int {
        // Example: a parent of 2000 and a top of 100 give 1554 with the default ratio. With a top
        // of 500 the content is 1500, not above 1800, so the peek is 0.
        return if (parentHeight - top > parentHeight * fullRatio) {
            (parentHeight * peekRatio).toInt()
        } else 0
    }

    /**
     * Only values strictly between 0 and 1 take effect; anything else falls back to 254dp.
     */
    fun setHeightRatio(ratio: Float) {
        this.heightRatio = ratio
    }

    fun setPeekRatio(ratio: Float) {
        this.peekRatio = ratio
    }

}
