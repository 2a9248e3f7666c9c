package com.vk.attachpicker.stickers.text.delegates

import android.graphics.Color
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.stories.clickable.StoryClickableController
import com.vk.stories.clickable.StoryHashtagSpan
import com.vk.stories.clickable.models.StoryHashtagSearchResult
import com.vk.stories.views.CreateStoryEditText
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Follows an edit field for hashtags: the "#word" at the cursor is the query (empty when there is
 * none), its place is told to the listener as it changes, and a hashtag put in gets a hashtag span.
 */
class HashtagEditTextHelper(private val editText: CreateStoryEditText, private val listener: HashtagEditTextListener) {
    private val queries = PublishSubject.create<CharSequence>()
    private var range: HashtagRange? = null
    private var count = 0
    /**
     * No limit until updateLimit is called.
     */
    private var limit = Int.MAX_VALUE

    /** The suggestions shown above the field, once made. */
    var topView: SuggestionsView? = null
        private set

    fun queryChanges(): Observable<CharSequence> = queries

    fun createView(parent: ViewGroup): View = SuggestionsView(parent).also { topView = it }.list

    /**
     * Counts hashtag spans only; no text gives 0.
     */
    fun countHashtags(): Int = editText.text?.let { it.getSpans(0, it.length, StoryHashtagSpan::class.java).size } ?: 0

    fun updateLimit(count: Int, limit: Int) {
        this.count = count
        this.limit = limit
    }

    /**
     * The whole text must match: "#" and at least one letter, digit or underscore, so "#" alone is
     * no hashtag.
     */
    fun isHashtag(text: CharSequence) = HASHTAG.matches(text)

    fun onSelectionChanged(position: Int) {
        val old = range
        range = rangeAt(position)
        // The listener hears only when the bounds change; either range may be null.
        if (old?.start() != range?.start() || old?.end() != range?.end()) listener.onHashtagRangeChanged(old, range)
        val current = range
        // The query is empty with no range or once count reaches limit, e.g. count 5 with limit 5
        // sends "" and so no suggestions.
        queries.onNext(if (current == null || count >= limit) "" else editText.text!!.subSequence(current.start(), current.end()))
    }

    /** The "#word" that ends at the position and is no hashtag yet, else null. */
    private fun rangeAt(position: Int): HashtagRange? {
        val text = editText.text ?: return null
        // A position outside the text has no range.
        if (position < 0 || position > text.length) return null
        var start = position
        // Walks back over letters, digits and underscores, e.g. in "hi #ca" at 6 it stops at 4.
        while (start > 0 && (text[start - 1].isLetterOrDigit() || text[start - 1] == '_')) start--
        if (start == 0 || text[start - 1] != '#' || text.getSpans(start - 1, position, StoryHashtagSpan::class.java).isNotEmpty()) return null
        return HashtagRange(start - 1, position)
    }

    /** Puts the hashtag in place of the range (the one typed at the cursor when none is given). */
    fun insertHashtag(hashtag: String, dstStart: Int? = null, dstEnd: Int? = null) {
        val editable = editText.text ?: return
        // Read before the replace, while the typed text is still there.
        val typed = rangeAt(editText.selectionEnd)
        // Given bounds win, then the typed "#word", then the cursor, where the hashtag is only
        // inserted.
        val start = dstStart ?: typed?.start() ?: editText.selectionEnd
        val end = dstEnd ?: typed?.end() ?: editText.selectionEnd
        editable.replace(start, end, hashtag)
        // Exclusive at both ends, so text typed at either edge stays out of the span.
        editable.setSpan(StoryHashtagSpan(hashtag), start, start + hashtag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        StoryClickableController.rememberHashtag(hashtag)
        topView?.hide()
    }

    /** The suggested hashtags, a row each; while they show, the given views step aside. */
    inner class SuggestionsView(parent: ViewGroup) {
        val list = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            visibility = View.GONE
        }
        /**
         * The views that were hidden, so hide brings back just those.
         */
        private var hidden: Array<View> = emptyArray()

        fun show(result: StoryHashtagSearchResult, aside: Array<View>) {
            // Rows are rebuilt on each result.
            list.removeAllViews()
            result.items.forEachIndexed { position, item ->
                val row = TextView(list.context)
                row.text = item.hashtag
                row.setTextColor(Color.WHITE)
                row.setPadding(Screen.dp(16), Screen.dp(8), Screen.dp(16), Screen.dp(8))
                row.setOnClickListener { listener.onHashtagSelected(item, position) }
                list.addView(row)
            }
            // An empty result hides the list and brings the other views back.
            if (result.items.isEmpty()) {
                hide()
            } else {
                list.visibility = View.VISIBLE
                hidden = aside
                aside.forEach { it.visibility = View.GONE }
            }
        }

        fun hide() {
            list.visibility = View.GONE
            hidden.forEach { it.visibility = View.VISIBLE }
            // Cleared, so a second hide shows nothing again.
            hidden = emptyArray()
        }
    }

    private companion object {
        val HASHTAG = Regex("#[\\p{L}\\p{N}_]+")
    }
}
