/*
 * Gives grid items offsets so that the gaps are equal. Each item's left and right share is worked
 * out from its column, and the first row is handled on its own.
 */
package com.vk.core.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration private constructor(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        // Assumes items fill rows in order, so the column is the position modulo the span count.
        val column = position % spanCount // item column

        if (includeEdge) {
            // With spanCount 3 and spacing 12, the left offsets are 12, 8 and 4 and the right
            // offsets are 4, 8 and 12. Every gap and both outer edges come to 12.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            // Only the first row gets top spacing; every row gets bottom spacing, so the gaps
            // between rows also equal spacing.
            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // With spanCount 3 and spacing 12, the left offsets are 0, 4 and 8 and the right
            // offsets are 8, 4 and 0. The inner gaps are 12 and the edges get nothing.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // The first row gets no top offset, so no space appears above the grid.
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }

    //region Nested

    class Builder {

        /**
         * This must be set to a positive value before use; 0 makes the modulo in getItemOffsets
         * divide by zero.
         */
        private var spanCount: Int = 0
        fun setSpanCount(value: Int): Builder {
            spanCount = value
            return this
        }

        private var spacing: Int = 0
        fun setSpacing(value: Int): Builder {
            spacing = value
            return this
        }

        private var includeEdge = false
        fun setIncludeEdge(value: Boolean): Builder {
            includeEdge = value
            return this
        }

        fun build(): GridSpacingItemDecoration {
            return GridSpacingItemDecoration(spanCount, spacing, includeEdge)
        }
    }

    //endregion
}
