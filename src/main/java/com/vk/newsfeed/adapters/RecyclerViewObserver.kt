package com.vk.newsfeed.adapters

import androidx.recyclerview.widget.RecyclerView

/** Follows an adapter's holders: each one made, and each one recycled. */
interface RecyclerViewObserver {
    fun onHolderCreated(holder: RecyclerView.ViewHolder)
    fun onViewRecycled(holder: RecyclerView.ViewHolder)
}
