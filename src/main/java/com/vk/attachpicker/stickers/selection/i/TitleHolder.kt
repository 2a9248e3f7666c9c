/*
 * Holds a title row in the sticker picker list. bind copies the item's title into the text view
 * and shows the small spinner only while the item reports itself selected, hiding it otherwise.
 */
package com.vk.attachpicker.stickers.selection.i

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.stickers.selection.items.ClickableTitleItem
import com.vk.extensions.setVisible
import com.vtosters.lite.R

class TitleHolder(group: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(group.context).inflate(R.layout.picker_item_sticker_title, group, false)) {

    private val title: TextView = itemView.findViewById(R.id.tv_title)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.pb_small)

    fun bind(hashtag: ClickableTitleItem) {
        title.text = hashtag.getTitle()
        progressBar.setVisible(hashtag.isSelected)
    }
}
