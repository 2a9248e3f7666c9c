package com.vk.attachpicker.stickers

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import com.vk.attachpicker.stickers.text.MakerOfClickableStickers

/**
 * The state that every sticker shares: its matrix, its flags, its scale and the four corners of
 * its original rectangle mapped through the matrix, from which the bounds and the centre follow.
 */
class StickerCommons {
    val matrix = Matrix()
    var isStatic = false
    var inEditMode = false
    var isRemovable = true
    var isVisible = true
    var scale = 1f
    val originalScale = 1f

    val fillPoints: Array<PointF> = Array(4) { PointF() }
    var left = 0f
        private set
    var top = 0f
        private set
    var right = 0f
        private set
    var bottom = 0f
        private set
    var centerX = 0f
        private set
    var centerY = 0f
        private set

    private var width = 0f
    private var height = 0f
    private val points = FloatArray(8)

    /** Maps the corners of a width x height rectangle through the matrix. */
    fun updateBounds(width: Float, height: Float) {
        this.width = width
        this.height = height
        StickerUtils.INSTANCE.fillRectPoints(points, 0f, 0f, width, height)
        matrix.mapPoints(points)
        // The mapped corners come as x,y pairs, so corner i sits at points[2i] and points[2i + 1].
        for (i in 0 until 4) fillPoints[i].set(points[i * 2], points[i * 2 + 1])
        // This is the axis-aligned box around the mapped corners. Once the sticker is turned, the
        // box is larger than the sticker itself.
        left = fillPoints.minOf { it.x }
        right = fillPoints.maxOf { it.x }
        top = fillPoints.minOf { it.y }
        bottom = fillPoints.maxOf { it.y }
        // The middle of the unmapped rectangle, for example (50, 20) for a 100 x 40 sticker, goes
        // through the same matrix.
        val center = floatArrayOf(width / 2f, height / 2f)
        matrix.mapPoints(center)
        centerX = center[0]
        centerY = center[1]
    }

    fun copyFrom(other: StickerCommons) {
        matrix.set(other.matrix)
        isStatic = other.isStatic
        inEditMode = other.inEditMode
        isRemovable = other.isRemovable
        isVisible = other.isVisible
        scale = other.scale
        canvasWidth = other.canvasWidth
        canvasHeight = other.canvasHeight
        // The points and bounds are recomputed from the other sticker's size rather than copied,
        // so they match the copied matrix.
        updateBounds(other.width, other.height)
    }

    /** Moves the sticker from the space of src into the space of dst. */
    fun mapMatrices(src: Matrix, dst: Matrix) {
        val inverse = Matrix()
        // If src can't be inverted, invert leaves the matrix as the identity and only dst is
        // applied.
        src.invert(inverse)
        // The order matters. The inverse takes the sticker out of src's space first, and only then
        // is dst applied.
        matrix.postConcat(inverse)
        matrix.postConcat(dst)
        updateBounds(width, height)
    }

    /** Size of the canvas the sticker is placed on (the stickers view); 0 until it is placed. */
    var canvasWidth = 0f
    var canvasHeight = 0f

    /** Moves the sticker from its canvas onto one of x by y, keeping its place relative to the edges. */
    fun translate(x: Float, y: Float) {
        // While the canvas size is still 0, the first call only records the size, since a ratio
        // would divide by zero. Going from 1080 x 1920 to 540 x 960 scales by 0.5 on both axes.
        // scale follows the horizontal ratio only.
        if (canvasWidth > 0f && canvasHeight > 0f) {
            matrix.postScale(x / canvasWidth, y / canvasHeight)
            scale *= x / canvasWidth
        }
        canvasWidth = x
        canvasHeight = y
        updateBounds(width, height)
    }

    /** Scales to the absolute value around the centre. */
    fun setScaleValue(value: Float) {
        // The factor is relative: going from scale 2 to value 3 applies 1.5. Nothing happens at
        // scale 0, where the ratio would divide by zero.
        if (scale != 0f) applyTransform(centerX, centerY, value / scale)
    }

    /** Scales by value around the point (x, y). */
    fun applyTransform(x: Float, y: Float, value: Float) {
        matrix.postScale(value, value, x, y)
        // scale stays the product of every factor applied here.
        scale *= value
        updateBounds(width, height)
    }

    /** Outlines the sticker, and its clickable areas, while the debug border setting is on. */
    fun draw(canvas: Canvas, maker: MakerOfClickableStickers?) {
        if (!StickerUtils.INSTANCE.isStickerBorderEnabled()) return
        canvas.drawPath(outline(fillPoints.map { it.x to it.y }), borderPaint)
        maker?.getClickableStickers()?.forEach { sticker ->
            canvas.drawPath(outline(sticker.points.map { it.x.toFloat() to it.y.toFloat() }), clickablePaint)
        }
    }

    /**
     * This is a closed polygon through the points in their order. An empty list gives an empty
     * path.
     */
    private fun outline(points: List<Pair<Float, Float>>): Path = Path().apply {
        points.forEachIndexed { i, (x, y) -> if (i == 0) moveTo(x, y) else lineTo(x, y) }
        close()
    }

    private companion object {
        /**
         * The paints are built once and shared by every sticker.
         */
        val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.RED; strokeWidth = 3f }
        val clickablePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.GREEN; strokeWidth = 3f }
    }
}
