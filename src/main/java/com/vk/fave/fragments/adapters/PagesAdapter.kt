package com.vk.fave.fragments.adapters

import android.view.ViewGroup
import com.vk.fave.entities.FavePage
import com.vk.fave.fragments.holders.PageInfoHolder
import com.vk.lists.SimpleAdapter

/** Saved people and communities, one row each; a tap hands the page on. */
class PagesAdapter(private val onItemClick: (FavePage) -> Unit) : SimpleAdapter<FavePage, PageInfoHolder>() {
    /**
     * Each holder gets the click callback itself, so a tap passes its bound page straight on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageInfoHolder(parent, onItemClick)

    override fun onBindViewHolder(holder: PageInfoHolder, position: Int) = holder.bind(getItem(position))
}
