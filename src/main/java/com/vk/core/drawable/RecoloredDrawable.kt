package com.vk.core.drawable

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/**
 * Draws a mutated copy of the drawable in one color (SRC_IN), so the shape keeps its alpha. A
 * missing drawable draws nothing.
 */
class RecoloredDrawable(drawable: Drawable?, color: Int) :
    DrawableWrapper(drawable?.mutate() ?: ColorDrawable(Color.TRANSPARENT)) {

    /**
     * Only setColor changes this value, so it always matches the filter.
     */
    var color: Int = color
        private set

    init {
        setColor(color)
    }

    fun setColor(color: Int) {
        this.color = color
        // Each call replaces the filter, so only the last color shows.
        colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        invalidateSelf()
    }
}
