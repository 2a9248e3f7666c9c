package com.vk.catalog2.core.ui.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen

/**
 * Spaces the cells of a grid (banners, stacked sliders) evenly on every side.
 */
class CatalogRecyclerGridOffsetsItemDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 4dp on every side gives 8dp between neighbouring cells and 4dp at the list's edges.
        val gap = Screen.dp(4)
        outRect.set(gap, gap, gap, gap)
    }
}
