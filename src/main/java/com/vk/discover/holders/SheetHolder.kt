package com.vk.discover.holders

import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.discover.DiscoverItem
import com.vk.extensions.handle

/** A sheet block: its title and text; a tap carries out the block's action. */
class SheetHolder(parent: ViewGroup) : BaseDiscoverHolder(TextView(parent.context), parent) {

    init {
        itemView.setOnClickListener { v ->
            if (item.action.handle(v.context, item.entry)) trackItemClick(item)
        }
    }

    override fun onBind(item: DiscoverItem) {
        (itemView as TextView).text = listOfNotNull(item.title, item.text).joinToString("\n")
    }
}
