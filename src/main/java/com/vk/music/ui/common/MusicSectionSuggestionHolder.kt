package com.vk.music.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.vk.dto.music.SearchSuggestion

/**
 * A search hint of the music search: its title (and subtitle) with the search icon before it; a
 * tap hands [onClick] the row with the hint it shows.
 */
class MusicSectionSuggestionHolder(
    @LayoutRes layoutRes: Int,
    @DrawableRes private val iconRes: Int,
    parent: ViewGroup,
    private val onClick: (Pair<View, SearchSuggestion?>) -> Unit
) : MusicViewHolder<SearchSuggestion>(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {

    /**
     * The text view is made in code and added to the inflated row. A root that is not a ViewGroup
     * shows no text.
     */
    private val textView = TextView(parent.context).also { text ->
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
        (itemView as? ViewGroup)?.addView(text)
        // item is read at tap time, so the tap reports the suggestion bound last, or null before
        // any bind.
        itemView.setOnClickListener { onClick(it to item) }
    }

    /** Shows [suggestion] at [position] of the list. */
    fun bindItem(suggestion: SearchSuggestion, position: Int) = bind(suggestion, position)

    override fun onBind(item: SearchSuggestion, position: Int) {
        // A missing subtitle leaves the title alone, with no separator.
        textView.text = listOfNotNull(item.title, item.subtitle).joinToString(" · ")
    }
}
