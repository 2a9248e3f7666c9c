/*
 * RecyclerView adapter with one image cell per entry of ActionEmoji.vkEmoji, where every cell
 * shares the one listener.
 */
package com.vk.attachpicker.stickers.selection.f

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.stickers.selection.SelectionStickerCellListener
import com.vk.attachpicker.stickers.selection.i.EmojiHolder
import com.vk.dto.stories.model.actions.ActionEmoji

class EmojiAdapter(private val listener: SelectionStickerCellListener) : RecyclerView.Adapter<EmojiHolder>() {

    /**
     * Builds an asset uri from the emoji name at this position plus the holder's png suffix, so
     * every name needs a matching file in the emoji assets folder.
     */
    override fun onBindViewHolder(holder: EmojiHolder, position: Int) =
            holder.loadImage("asset:///emoji/${ActionEmoji.vkEmoji[position]}${EmojiHolder.pngSuffix}")

    override fun getItemCount() = ActionEmoji.vkEmoji.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EmojiHolder(parent.context, listener)
}
