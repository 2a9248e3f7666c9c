/*
 * Shows one favourites tag's name in a recycled row and passes taps on the row, or on its delete
 * button, to the two callbacks given at construction.
 */
package com.vk.fave.fragments.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.emoji.Emoji
import com.vk.extensions.setOnClick
import com.vk.fave.entities.FaveTag
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

class FaveTagHolder(group: ViewGroup, val onDeleteClick: (FaveTag) -> Unit, val onItemClick: (FaveTag) -> Unit) : RecyclerHolder<FaveTag>(R.layout.fave_tag_item, group) {
    private val tagName: TextView = itemView.findViewById(R.id.tag_name)
    private val deleteButton: View = itemView.findViewById(R.id.tag_holder_delete)

    init {
        // Set once per holder, so item is read at tap time and a recycled row reports the tag it
        // was last bound to.
        itemView.setOnClick {
            onItemClick(item)
        }

        deleteButton.setOnClick {
            onDeleteClick(item)
        }
    }

    override fun onBind(item: FaveTag?) {
        item?.let {
            tagName.text = Emoji.getInstance().replaceEmoji(it.name)
        }
    }
}
