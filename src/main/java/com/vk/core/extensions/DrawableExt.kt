package com.vk.core.extensions

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

/** Tints through a colour filter, so the drawable's own alpha is kept. */
fun Drawable.applyTint(@ColorInt color: Int) {
    // SRC_IN keeps only the drawable's shape, painted in the colour; this replaces any earlier
    // colour filter.
    colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun Drawable.tintCompat(@ColorInt color: Int) {
    DrawableCompat.setTint(DrawableCompat.wrap(this), color)
}
