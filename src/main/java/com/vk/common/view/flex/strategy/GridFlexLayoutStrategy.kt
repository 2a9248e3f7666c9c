/*
 * layout turns each request into an aspect ratio, lets the grid strategy fill the tile rectangles,
 * and records that as originalResult. It then adjusts a deep copy, so subclasses can compare the
 * adjusted result against the untouched grid result. The ratio and tile buffers are allocated once
 * by initialize and reused by every call, so calls on one instance share them and must not
 * overlap.
 */
package com.vk.common.view.flex.strategy

import android.graphics.Rect
import com.vk.common.view.flex.FlexLayoutArgs
import com.vk.common.view.flex.FlexLayoutResult
import com.vk.common.view.flex.ViewSizeResult
import com.vk.im.ui.views.image_zhukov.Strategy

/**
 * A strategy for [level] children over an image grid [strategy]: the grid places the children by
 * their requested sizes' ratios ([originalResult]), then each tile smaller than the request's
 * minimum size grows, moving the tiles right of it and below it ([adjustResult]).
 */
abstract class GridFlexLayoutStrategy : FlexLayoutStrategy {

    abstract val level: Int

    abstract val strategy: Strategy

    /** The grid's result of the last layout, before [adjustResult]. */
    internal lateinit var originalResult: FlexLayoutResult
        private set

    /**
     * Stored by layout before adjustResult reads it. It is 0 until the first layout, and 0 makes
     * no tile grow.
     */
    private var minSize = 0
    private lateinit var ratios: FloatArray
    private lateinit var tiles: Array<Rect>

    /** Sizes the buffers; a subclass calls it once its [level] is set. */
    protected fun initialize() {
        ratios = FloatArray(level)
        tiles = Array(level) { Rect() }
    }

    override fun layout(entities: FlexLayoutArgs): FlexLayoutResult {
        val requests = entities.childrenRequestSizes
        // requests must hold at least level entries; extra ones are ignored.
        for (i in 0 until level) {
            val request = requests[i]
            // A zero or negative width or height falls back to ratio 1, a square; for example,
            // 1920 by 1080 gives about 1.78.
            ratios[i] = if (request.width > 0 && request.height > 0) request.width.toFloat() / request.height else 1f
        }
        strategy.layout(ratios, entities.containerMaxWidth, entities.containerMaxHeight, entities.spacing, tiles)
        val coordinates = List(level) { ViewSizeResult(requests[it].viewId, tiles[it].left, tiles[it].top, tiles[it].right, tiles[it].bottom) }
        // The container size is the furthest right and bottom edge. maxOf throws on an empty list,
        // so level must be at least 1.
        originalResult = FlexLayoutResult(coordinates.maxOf { it.right }, coordinates.maxOf { it.bottom }, coordinates)
        minSize = entities.minSize
        // The copy lets adjustResult mutate freely while originalResult keeps the grid's values.
        val result = originalResult.deepCopy()
        adjustResult(result)
        return result
    }

    internal open fun adjustResult(result: FlexLayoutResult) {
        val all = result.childrenCoordinates
        for (child in all) {
            // Example: with minSize 100 and a width of 80, dw is 20. Every other tile starting at
            // or right of this child's right edge moves right by 20, and only then does the child
            // grow, because the filter must read the old right edge.
            val dw = minSize - child.width
            if (dw > 0) {
                all.filter { it !== child && it.left >= child.right }.forEach { it.left += dw; it.right += dw }
                child.right += dw
            }
            val dh = minSize - child.height
            if (dh > 0) {
                all.filter { it !== child && it.top >= child.bottom }.forEach { it.top += dh; it.bottom += dh }
                child.bottom += dh
            }
        }
        // Recomputed after all growth, so the container encloses every shifted and grown tile.
        result.containerWidth = all.maxOf { it.right }
        result.containerHeight = all.maxOf { it.bottom }
    }
}
