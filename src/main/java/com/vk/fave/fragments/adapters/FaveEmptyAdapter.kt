package com.vk.fave.fragments.adapters

import android.view.ViewGroup
import com.vk.fave.entities.FaveEmptyEntry
import com.vk.fave.fragments.holders.FaveEmptyHolder
import com.vk.lists.SimpleAdapter

/** The empty row under a bookmarks list: its text, and a button that clears the tag filter. */
class FaveEmptyAdapter : SimpleAdapter<FaveEmptyEntry, FaveEmptyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FaveEmptyHolder(parent)

    override fun onBindViewHolder(holder: FaveEmptyHolder, position: Int) = holder.bind(getItem(position))
}
