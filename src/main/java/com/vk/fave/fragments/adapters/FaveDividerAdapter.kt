package com.vk.fave.fragments.adapters

import android.view.ViewGroup
import com.vk.fave.entities.FaveEntries
import com.vk.fave.fragments.holders.FaveDividerHolder
import com.vk.lists.SimpleAdapter

/** The divider row above a bookmarks list, with a bottom margin when asked. */
class FaveDividerAdapter(private val withBottomMargin: Boolean) : SimpleAdapter<FaveEntries, FaveDividerHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FaveDividerHolder(parent, withBottomMargin)

    override fun onBindViewHolder(holder: FaveDividerHolder, position: Int) = holder.bind(getItem(position))
}
