/*
 * Draws a white card with 8 dp rounded corners filling the drawable's bounds; alpha and colour
 * filter go to its one paint.
 */
package com.vk.attachpicker.stickers

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.vk.core.util.Screen

/** The question sticker's plate: a white rounded card. */
class StoryQuestionBackgroundDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }
    /**
     * Reused by every draw and refilled from the bounds, so drawing allocates no rectangle.
     */
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        val radius = Screen.dp(8).toFloat()
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Translucent, since the rounded corners leave the bounds' corners uncovered.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
