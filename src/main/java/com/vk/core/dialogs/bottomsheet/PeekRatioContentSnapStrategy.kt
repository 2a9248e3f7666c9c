/*
 * Snap strategy whose peek is a fixed fraction of the height passed to it, half by default, and
 * whose height offset always ends at 0 after clamping.
 */
package com.vk.core.dialogs.bottomsheet

import com.vk.core.util.Screen

/**
 * No height is set: computeHeight returns -1, which computeSnap clamps to 0.
 */
class PeekRatioContentSnapStrategy(private val ratio: Float = 0.5f) : BaseContentSnapStrategy() {

    override fun computeHeight(top: Int, parentHeight: Int, extra: Int): Int {
        return -1
    }

    override fun computePeekHeight(top: Int, parentHeight: Int, extra: Int): Int {
        // Peek is a fraction of the parent plus 16dp; for example ratio 0.5 of 1000 gives 500 +
        // 16dp.
        return (ratio * parentHeight).toInt() + Screen.dp(16)
    }
}
