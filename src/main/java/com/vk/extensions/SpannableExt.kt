/*
 * Colours a range of spannable text.
 */
package com.vk.extensions

import android.text.Spannable
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

fun Spannable.setForegroundColor(@ColorInt color: Int, start: Int, end: Int) {
    // Exclusive ends, so text typed at either edge stays uncoloured.
    setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}
