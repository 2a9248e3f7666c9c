package com.vk.lists.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts space between the items of a list: horizontal on the left and right of each item,
 * vertical above the first item and below every item.
 */
class BoundariesSpacesItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only adapter position 0 gets top space. Every other item sits under the previous item's
        // bottom space, so gaps are never doubled.
        val first = parent.getChildAdapterPosition(view) == 0
        outRect.set(horizontal, if (first) vertical else 0, horizontal, vertical)
    }
}
