package com.vk.catalog2.core.ui.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.core.util.Screen

/**
 * Spaces the items of a horizontal list: a side margin before the first and after the last, and
 * a gap between the others; no edge margins while the decorated list (from the provider) is a
 * stacked one, whose cells carry their own.
 */
class CatalogRecyclerHorizontalOffsetsItemDecorator : RecyclerView.ItemDecoration() {
    /**
     * Read on every layout pass, so the provider's answer can change between passes.
     */
    private var blockListProvider: (() -> UIBlockList?)? = null

    fun setBlockListProvider(provider: () -> UIBlockList?) {
        blockListProvider = provider
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // A stacked list gets no offsets at all, neither edge margins nor gaps.
        if (blockListProvider?.invoke()?.viewType?.isGrouped() == true) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // Between two items the gap is 4dp + 4dp = 8dp; a single item (position 0 == last) gets
        // 16dp on both sides.
        outRect.set(if (position == 0) Screen.dp(16) else Screen.dp(4), 0, if (position == last) Screen.dp(16) else Screen.dp(4), 0)
    }
}
