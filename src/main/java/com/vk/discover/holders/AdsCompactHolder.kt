package com.vk.discover.holders

import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.discover.DiscoverItem
import com.vk.extensions.handle

/** A compact advertising block (ad services are not rebuilt here): its title and text; a tap opens its link. */
class AdsCompactHolder(parent: ViewGroup) : BaseDiscoverHolder(TextView(parent.context), parent) {

    init {
        // The item is read at tap time, so the tap uses the last bound item. This tap is not
        // tracked.
        itemView.setOnClickListener { v -> item.action.handle(v.context, item.entry) }
    }

    override fun onBind(item: DiscoverItem) {
        (itemView as TextView).text = listOfNotNull(item.title, item.text).joinToString("\n")
    }
}
