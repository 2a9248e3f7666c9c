/*
 * Clips a wrapped drawable to a rounded rectangle that matches its bounds. The radius is fixed at
 * construction, and every bounds change rebuilds the clip path. A radius of 0 leaves the path
 * empty, so drawing goes through unclipped.
 */
package com.vk.core.drawable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.FloatRange

class RoundedDrawable(
    drawable: Drawable,
    @FloatRange(from = 0.0)
    radius: Float
) : DrawableWrapper(drawable) {

    private var rounded = false
    /**
     * Holds eight values, an x and a y radius for each of the four corners, as Path.addRoundRect
     * expects.
     */
    private val corners: FloatArray by lazy { FloatArray(8) }
    private val cornersPath: Path by lazy { Path() }
    private val cachedRect: RectF by lazy { RectF() }

    init {
        updateRadius(radius)
        // Bitmap drawables get an antialiased paint; other drawable types are left unchanged.
        if (drawable is BitmapDrawable) {
            val paint: Paint = drawable.paint
            paint.isAntiAlias = true
        }
    }

    private fun updateRadius(@FloatRange(from = 0.0) newRadius: Float) {
        rounded = newRadius > 0F
        if (rounded) {
            corners.fill(newRadius)
        }
        // In the constructor the bounds are still the empty default, so onBoundsChange builds the
        // path again once real bounds arrive.
        updateRoundRect(bounds)
    }


    private fun updateRoundRect(rect: Rect) {
        // The path is reset first so a path built from old bounds never survives; when the
        // drawable is not rounded, the path stays empty.
        cornersPath.reset()
        if (rounded) {
            cachedRect.left = rect.left.toFloat()
            cachedRect.top = rect.top.toFloat()
            cachedRect.right = rect.right.toFloat()
            cachedRect.bottom = rect.bottom.toFloat()
            cornersPath.addRoundRect(cachedRect, corners, Path.Direction.CW)
        }
    }

    override fun draw(canvas: Canvas) {
        if (!cornersPath.isEmpty) {
            // clipRect can only shrink the clip, so the previous clip is restored from a saved state
            val saveCount: Int = canvas.save()
            canvas.clipPath(cornersPath)
            try {
                super.draw(canvas)
            } finally {
                // Calling restoreToCount in finally drops the clip even if the inner draw throws.
                canvas.restoreToCount(saveCount)
            }
        } else {
            super.draw(canvas)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateRoundRect(bounds)
    }
}
