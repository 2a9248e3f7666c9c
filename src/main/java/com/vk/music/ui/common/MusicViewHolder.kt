package com.vk.music.ui.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a music list: shows one [T] at its position in the list.
 */
abstract class MusicViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var item: T? = null
        private set

    /**
     * item is set before onBind, so onBind and click handlers see the new item.
     */
    fun bind(item: T, position: Int) {
        this.item = item
        onBind(item, position)
    }

    protected abstract fun onBind(item: T, position: Int)
}
