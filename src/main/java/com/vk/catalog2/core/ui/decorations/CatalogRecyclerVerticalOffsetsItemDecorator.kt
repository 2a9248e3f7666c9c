package com.vk.catalog2.core.ui.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen

/**
 * Spaces the blocks of a section list: a gap under each block, and a larger one before a header
 * that starts a new group (every item but the first).
 */
open class CatalogRecyclerVerticalOffsetsItemDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Only the top edge is offset: every item but the first gets 4dp above it, and the first
        // sits flush with the list's top.
        outRect.set(0, if (position > 0) Screen.dp(4) else 0, 0, 0)
    }
}
