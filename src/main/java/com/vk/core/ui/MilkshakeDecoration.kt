package com.vk.core.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen
import com.vk.lists.PaginatedRecyclerAdapter

/**
 * Spaces a list's items as its [MilkshakeProvider] says, and draws a thin line above each item
 * that starts a new block.
 */
class MilkshakeDecoration : RecyclerView.ItemDecoration() {

    private var provider: MilkshakeProvider? = null
    private val line = Paint().apply { color = 0x1F000000 }

    fun setProvider(provider: MilkshakeProvider) {
        this.provider = provider
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (!provides(parent, position)) return
        outRect.top = provider?.getBlockOffset(position) ?: 0
    }

    /** The provider tells of the list's own items, not of a paginated list's footer row below them. */
    private fun provides(parent: RecyclerView, position: Int): Boolean {
        val adapter = parent.adapter
        return position >= 0 && position < ((adapter as? PaginatedRecyclerAdapter<*>)?.wrappedAdapter ?: adapter)?.itemCount ?: 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val provider = provider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (provides(parent, position) && provider.getBlockType(position) == 1) {
                val y = child.top - provider.getBlockOffset(position) / 2f
                c.drawRect(0f, y, parent.width.toFloat(), y + Screen.dp(1), line)
            }
        }
    }
}
