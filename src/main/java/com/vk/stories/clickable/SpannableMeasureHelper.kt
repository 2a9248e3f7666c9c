package com.vk.stories.clickable

import android.graphics.RectF
import android.text.Layout
import android.text.Spanned

/** Finds the boxes that the spans of a kind take in a laid out text. */
object SpannableMeasureHelper {

    /** Each span of the kind with the box over all its lines; null when the text has no spans. */
    fun <T> measure(layout: Layout, type: Class<T>): List<MeasuredSpan<T>>? {
        // A text that is not Spanned gives null rather than an empty list.
        val text = layout.text as? Spanned ?: return null
        // Sorted by start so the result follows the text's order, not getSpans' order.
        return text.getSpans(0, text.length, type).sortedBy { text.getSpanStart(it) }.map { span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            val rect = RectF()
            // A span across several lines gets one box uniting each line's part.
            for (line in layout.getLineForOffset(start)..layout.getLineForOffset(end)) {
                val from = maxOf(start, layout.getLineStart(line))
                val to = minOf(end, layout.getLineEnd(line))
                val left = layout.getPrimaryHorizontal(from)
                // At a line's break the line's right edge is used, since getPrimaryHorizontal
                // there can give the next line's start position.
                val right = if (to >= layout.getLineEnd(line)) layout.getLineRight(line) else layout.getPrimaryHorizontal(to)
                // min and max keep the box ordered for right-to-left text, where left can exceed
                // right.
                val box = RectF(minOf(left, right), layout.getLineTop(line).toFloat(), maxOf(left, right), layout.getLineBottom(line).toFloat())
                // The first box replaces the initial empty rect, so the origin is not pulled into
                // the union.
                if (rect.isEmpty) rect.set(box) else rect.union(box)
            }
            MeasuredSpan(span, text.subSequence(start, end).toString(), rect)
        }
    }
}
