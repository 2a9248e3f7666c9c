/*
 * Adapts a catalog view holder to RecyclerView. The wrapped holder inflates its view during the
 * constructor call and that view becomes itemView. bind forwards the block and positions to the
 * wrapped holder before applying the editor flag, which goes to the holder's own drag-state
 * listener when it has one. Video UI is exposed only when the wrapped holder provides it.
 */
package com.vk.catalog2.core.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.util.DraggableChangeStateListener
import com.vk.extensions.setEnabledState
import com.vk.libvideo.VideoUI

class CatalogRecyclerViewHolder(
    parent: ViewGroup,
    val wrappedHolder: CatalogViewHolder
) : RecyclerView.ViewHolder(wrappedHolder.let {
    val inflater = LayoutInflater.from(parent.context)
    it.createView(inflater, parent, null)
}),
    VideoUI.Provider {

    // Last block bound, null until the first bind; only bind can set it.
    var block: UIBlock? = null
        get() {
            return field
        }
        private set

    fun bind(block: UIBlock, position: Int, absolutePosition: Int, isEnabled: Boolean) {
        this.block = block
        this.wrappedHolder.bind(block, position, absolutePosition)
        setDraggingState(isEnabled)
    }

    // Holders without their own drag state handling get their whole view tree disabled while dragging is on.
    private fun setDraggingState(isEnabled: Boolean) {
        val draggableVh = wrappedHolder as? DraggableChangeStateListener
        if (draggableVh != null) {
            draggableVh.onDraggableStateChanged(isEnabled)
        } else {
            applyEnabledRecursively(itemView, !isEnabled)
        }
    }

    // Children are visited depth-first before the view itself, so every descendant ends up with
    // the same state.
    private fun applyEnabledRecursively(view: View, isEnabled: Boolean) {
        val viewGroup = view as? ViewGroup
        viewGroup?.let { parent ->
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                applyEnabledRecursively(child, isEnabled)
            }
        }
        view.setEnabledState(isEnabled)
    }

    override fun getVideoUI(): VideoUI? {
        // Null when the wrapped holder is not a VideoUI.Provider.
        return (wrappedHolder as? VideoUI.Provider)?.getVideoUI()
    }
}
