/*
 * Creates a StaticLayout from a text range, using StaticLayout.Builder from API 23 (M) up and the
 * older constructor below it. Width defaults to the measured text width, ellipsizedWidth to width,
 * and maxLines to one only when ellipsize is set.
 */
package com.vk.core.utils

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

class StaticLayoutBuilder(private val text: String,
                          private val paint: TextPaint,
                          private val width: Int = paint.measureText(text).toInt(),
                          private val start: Int = 0,
                          private val end: Int = text.length,
                          private val alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
                          private val spacingMultiplier: Float = 1f,
                          private val spacingAdd: Float = 0f,
                          private val includePad: Boolean = false,
                          private val ellipsize: TextUtils.TruncateAt? = null,
                          private val ellipsizedWidth: Int = width,
                          private val maxLines: Int = if (ellipsize == null) Int.MAX_VALUE else 1) {

    fun build2(): StaticLayout {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The older constructor takes no ellipsize or maxLines, so the text is ellipsized to
            // width beforehand, and only when a single line is requested; ellipsizedWidth is not
            // used on this path.
            val _text = if (ellipsize != null && maxLines == 1) {
                TextUtils.ellipsize(text.subSequence(start, end), paint, width.toFloat(), ellipsize)
            } else {
                text.subSequence(start, end)
            }
            StaticLayout(_text, 0, _text.length, paint, width, alignment, spacingMultiplier, spacingAdd, includePad)
        } else {
            // The builder takes start and end directly; setLineSpacing takes the added spacing
            // first, then the multiplier.
            StaticLayout.Builder.obtain(text, start, end, paint, width)
                    .setAlignment(alignment)
                    .setEllipsize(ellipsize)
                    .setEllipsizedWidth(ellipsizedWidth)
                    .setIncludePad(includePad)
                    .setLineSpacing(spacingAdd, spacingMultiplier)
                    .setMaxLines(maxLines)
                    .build()
        }
    }
}
