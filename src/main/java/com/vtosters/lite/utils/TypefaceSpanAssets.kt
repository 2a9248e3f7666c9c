/*
 * Sets the given typeface on the paint both when spanned text is measured and when it is drawn.
 */
package com.vtosters.lite.utils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** Draws the spanned text in the given typeface. */
class TypefaceSpanAssets(private val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    /**
     * Measuring with the same typeface keeps the laid-out widths matching the drawn glyphs.
     */
    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
