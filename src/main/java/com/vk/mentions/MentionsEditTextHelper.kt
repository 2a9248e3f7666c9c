package com.vk.mentions

import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.EditText

/**
 * Follows an edit field for mentions: the word after "@" at the cursor is the query told to the
 * viewer (null when the cursor is elsewhere), and a picked profile replaces it with the mention's
 * text under a mention span.
 */
class MentionsEditTextHelper(
    private val editText: EditText,
    private val viewer: MentionSuggestViewer,
    private val spanProvider: MentionSpanProvider<*>
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Every edit reads the query at the cursor's end again, as a cursor move does.
        onSelectionChanged(editText.selectionEnd)
    }

    fun onSelectionChanged(position: Int) {
        // The query runs from just after the "@" up to the cursor.
        viewer.onMentionQueryChanged(queryRange(position)?.let { editText.text.substring(it.first + 1, it.last + 1) })
    }

    /** The "@word" that ends at the position and is no mention yet (first to last index), else null. */
    private fun queryRange(position: Int): IntRange? {
        val text = editText.text ?: return null
        if (position < 0 || position > text.length) return null
        var start = position
        // This walks back to the nearest whitespace or "@". In "hi @bo" with the cursor at 6 it
        // stops at 4, which gives the range 3 until 6 and the query "bo".
        while (start > 0 && !text[start - 1].isWhitespace() && text[start - 1] != '@') start--
        if (start == 0 || text[start - 1] != '@') return null
        // An "@word" already under a mention span is not offered as a query again.
        if (text.getSpans(start - 1, position, Any::class.java).any { spanProvider.isMention(it) }) return null
        return (start - 1) until position
    }

    /** Puts the mention in place of the range (the typed "@query" when none is given). */
    fun insertMention(id: Int, mention: String, addSpace: Boolean, dstStart: Int? = null, dstEnd: Int? = null) {
        val editable = editText.text
        val range = queryRange(editText.selectionEnd)
        // Given bounds come first, then the typed "@query", and otherwise the mention is inserted
        // at the cursor.
        val start = dstStart ?: range?.first ?: editText.selectionEnd
        val end = dstEnd ?: range?.let { it.last + 1 } ?: editText.selectionEnd
        editable.replace(start, end, if (addSpace) "$mention " else mention)
        // The span covers only the mention, not the trailing space, and does not grow over text
        // typed at either edge.
        editable.setSpan(spanProvider.createSpan(id), start, start + mention.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanProvider.textColor?.let {
            editable.setSpan(ForegroundColorSpan(it), start, start + mention.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The cursor goes after the mention and its space, capped at the text's length.
        editText.setSelection(minOf(editable.length, start + mention.length + if (addSpace) 1 else 0))
    }

    /**
     * Spans are told apart by class, and span made for id 0 is only for comparing. Colour spans
     * never count as mentions.
     */
    private fun MentionSpanProvider<*>.isMention(span: Any) = span !is ForegroundColorSpan && span.javaClass == createSpan(0)?.javaClass

}
