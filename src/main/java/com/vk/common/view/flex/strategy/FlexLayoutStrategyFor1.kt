/*
 * Places a single child at the origin and sizes the container to that tile.
 */
package com.vk.common.view.flex.strategy

import com.vk.common.view.flex.FlexLayoutArgs
import com.vk.common.view.flex.FlexLayoutResult
import com.vk.common.view.flex.ViewSizeResult
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * One child: its requested size scaled to fit the container's bounds, no smaller than the minimum
 * size; a child with no size takes a square of the bounds' width.
 */
class FlexLayoutStrategyFor1 : FlexLayoutStrategy {

    override fun layout(entities: FlexLayoutArgs): FlexLayoutResult {
        // Only index 0 is read, so the arguments must hold at least one request.
        val request = entities.childrenRequestSizes[0]
        val maxWidth = entities.containerMaxWidth
        val maxHeight = entities.containerMaxHeight
        val width: Int
        val height: Int
        if (request.width > 0 && request.height > 0) {
            // The smaller ratio keeps the aspect and fits both bounds. For example, a 400x300
            // request in 1080x1080 gives a scale of min(2.7, 3.6) = 2.7, which is 1080x810.
            val scale = min(maxWidth.toFloat() / request.width, maxHeight.toFloat() / request.height)
            width = max(entities.minSize, (request.width * scale).roundToInt())
            // minSize takes priority over the bounds, so a tile can end up larger than the maximum
            // width or height.
            height = max(entities.minSize, (request.height * scale).roundToInt())
        } else {
            width = maxWidth
            // With no usable size, the tile takes the full width and is square when the height
            // allows it. For example, bounds of 1080x600 give 1080x600.
            height = min(maxWidth, maxHeight)
        }
        // The container is exactly the tile's size.
        return FlexLayoutResult(width, height, listOf(ViewSizeResult(request.viewId, 0, 0, width, height)))
    }
}
