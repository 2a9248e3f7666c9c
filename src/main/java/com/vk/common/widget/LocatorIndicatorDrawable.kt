/*
 * Draws two circles around the bounds' centre, sized in dp through the screen density, and passes
 * alpha and colour filter to both paints.
 */
package com.vk.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** The "looking for people around you" mark: a location dot in a light ring, centred, 64dp high. */
class LocatorIndicatorDrawable(context: Context) : Drawable() {
    private val density = context.resources.displayMetrics.density
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x335181b8 }
    private val dot = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xff5181b8.toInt() }

    override fun draw(canvas: Canvas) {
        val x = bounds.exactCenterX()
        val y = bounds.exactCenterY()
        canvas.drawCircle(x, y, 28 * density, ring)
        canvas.drawCircle(x, y, 8 * density, dot)
    }

    /**
     * Only the height is given; with no intrinsic width, the width comes from the bounds.
     */
    override fun getIntrinsicHeight() = (64 * density).toInt()

    override fun setAlpha(alpha: Int) {
        // The ring keeps a fifth of the alpha: 255 gives it 51, the same as the 0x33 alpha its
        // colour starts with.
        ring.alpha = alpha / 5
        dot.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        ring.colorFilter = colorFilter
        dot.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
