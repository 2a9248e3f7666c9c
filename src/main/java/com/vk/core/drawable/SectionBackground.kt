package com.vk.core.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A rounded bubble with a small arrow on its top or bottom edge; the arrow sits at the centre,
 * moved by the horizontal offset so that it keeps pointing at the anchor when the bubble is pushed
 * aside.
 */
class SectionBackground(color: Int, private val arrowUp: Boolean, private val radius: Float, private val arrowSize: Float) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val path = Path()
    private val rect = RectF()
    /**
     * In pixels, measured from the bounds' centre.
     */
    private var offsetX = 0f

    fun setOffsetX(offsetX: Int) {
        this.offsetX = offsetX.toFloat()
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // The bubble leaves a strip of arrowSize on the arrow's side, and the arrow is drawn in
        // that strip.
        rect.set(b.left.toFloat(), b.top + (if (arrowUp) arrowSize else 0f), b.right.toFloat(), b.bottom - (if (arrowUp) 0f else arrowSize))
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // The clamp keeps the arrow off the rounded corners. Example: bounds 0..200, radius 8,
        // arrow 6 give a tip between 14 and 186.
        val cx = (b.exactCenterX() + offsetX).coerceIn(rect.left + radius + arrowSize, rect.right - radius - arrowSize)
        if (arrowUp) {
            path.moveTo(cx - arrowSize, rect.top)
            path.lineTo(cx, b.top.toFloat())
            path.lineTo(cx + arrowSize, rect.top)
        } else {
            path.moveTo(cx - arrowSize, rect.bottom)
            path.lineTo(cx, b.bottom.toFloat())
            path.lineTo(cx + arrowSize, rect.bottom)
        }
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
