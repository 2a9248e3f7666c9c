package com.vk.mentions

import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import com.vk.stories.clickable.StoryMentionSpan

/** Reads and restores the mentions of a text: runs of text under a mention span. */
object MentionUtils {

    /** The text's mentions in their order; null when the text has none. */
    fun parseMentions(text: CharSequence?): List<MentionModels>? {
        // Text without spans gives null, as a text with no mentions does.
        if (text !is Spanned) return null
        // Spans are sorted by their start so the mentions come in text order.
        return text.getSpans(0, text.length, StoryMentionSpan::class.java)
            .sortedBy { text.getSpanStart(it) }
            .map { ProfileMention(it.userId, text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString()) }
            .takeIf { it.isNotEmpty() }
    }

    /** Marks again each kept mention's text found in the editable without a mark. */
    fun restoreMentions(editable: Editable, mentions: Map<Int, String>) {
        for ((id, mention) in mentions) {
            var from = editable.indexOf(mention)
            while (from >= 0) {
                val end = from + mention.length
                // A match that already has a mention span is left alone, so running this again
                // adds no second span.
                if (editable.getSpans(from, end, StoryMentionSpan::class.java).isEmpty()) {
                    editable.setSpan(StoryMentionSpan(id), from, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // The search goes on from the match's end, so every later occurrence is found
                // without overlap.
                from = editable.indexOf(mention, end)
            }
        }
    }

    /**
     * An empty or missing domain falls back to "id" plus the id, e.g. "id42".
     */
    fun formatMention(user: MentionProfile): String = user.domain?.takeIf { it.isNotEmpty() } ?: "id${user.id}"
}
