/*
 * scaleResult first scales the widths through scaleHorizontally and then scales the heights, so
 * both axes share one rounding rule. Each edge is rounded on its own, which keeps edges that
 * neighbouring tiles share equal after scaling. A width can still drift from the exact scaled
 * width.
 */
package com.vk.common.view.flex.strategy

import com.vk.common.view.flex.FlexLayoutResult
import kotlin.math.roundToInt

/**
 * Rescales a finished layout result in place.
 */
internal object FlexLayoutResultScaler {

    fun scaleResult(scale: Float, result: FlexLayoutResult) {
        scaleHorizontally(scale, result)
        result.containerHeight = (result.containerHeight * scale).roundToInt()
        result.childrenCoordinates.forEach {
            it.top = (it.top * scale).roundToInt()
            it.bottom = (it.bottom * scale).roundToInt()
        }
    }

    fun scaleHorizontally(scale: Float, result: FlexLayoutResult) {
        result.containerWidth = (result.containerWidth * scale).roundToInt()
        result.childrenCoordinates.forEach {
            // Example: scale 1.5 on left 1 and right 4 gives 2 and 6, a width of 4 against an
            // exact 4.5.
            it.left = (it.left * scale).roundToInt()
            it.right = (it.right * scale).roundToInt()
        }
    }
}
