package com.vk.common.i

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.lists.HeaderAdapter
import com.vtosters.lite.R

/**
 * The "Global search" title row that separates a list's own results from the global ones. It
 * stands before the item at its position; a position past the last item shows no row.
 */
class GlobalSearchSectionHeader<T> : HeaderAdapter.HeaderItem<T>() {
    private var position = 0

    fun setPosition(position: Int) {
        this.position = position
    }

    /** In a picker the selected items come first, so the title stands after them. */
    fun setSelectedCount(count: Int) = setPosition(count)

    /**
     * Position 0 puts the title before the first item.
     */
    override fun isBefore(t: T): Boolean = position == 0

    /**
     * Never after the last item, so a position past the end shows no title.
     */
    override fun isAfter(t: T): Boolean = false

    /**
     * The title goes into the one gap whose offset equals position; setSelectedCount(2) puts it at
     * offset 2.
     */
    override fun isBetween(t1: T, t2: T, offset: Int, count: Int): Boolean = offset == position

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val title = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(8))
            setText(R.string.global_search_section)
            setTextColor(VKThemeHelper.resolveColor(R.attr.text_secondary))
            // The value is in sp.
            textSize = 14f
        }
        return object : RecyclerView.ViewHolder(title) {}
    }

    /**
     * Nothing to bind: the text is set once in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
