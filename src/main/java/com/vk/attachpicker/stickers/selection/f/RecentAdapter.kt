/*
 * Adapter that shows the recent stickers list in StickerHolder cells with stable ids. The list
 * must be non-null while the adapter is in use, because every member asserts it with !!.
 */
package com.vk.attachpicker.stickers.selection.f

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.stickers.selection.SelectionStickerCellListener
import com.vk.attachpicker.stickers.selection.i.StickerHolder
import com.vk.dto.stickers.StickerItem

class RecentAdapter(private val listener: SelectionStickerCellListener,
                    private var recentStickers: List<StickerItem>?) : RecyclerView.Adapter<StickerHolder>() {

    init {
        // Each cell's stable id is the sticker's id from getItemId, so every id should be unique
        // within the list.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: StickerHolder, position: Int) = holder.bind(recentStickers!![position])

    override fun getItemCount() = recentStickers!!.size

    override fun getItemId(position: Int) = recentStickers!![position].id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StickerHolder(parent.context, listener)
}
