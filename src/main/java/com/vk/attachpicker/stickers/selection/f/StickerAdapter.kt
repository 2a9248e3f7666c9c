/*
 * Lists one sticker pack's stickers in a RecyclerView: the item count and the stable ids come from
 * the pack's id list, and each cell shows the sticker at the same position.
 */
package com.vk.attachpicker.stickers.selection.f

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.stickers.selection.SelectionStickerCellListener
import com.vk.attachpicker.stickers.selection.i.StickerHolder
import com.vk.dto.stickers.StickerStockItem

internal class StickerAdapter(
    private val listener: SelectionStickerCellListener,
    private val stockItem: StickerStockItem
) : RecyclerView.Adapter<StickerHolder>() {

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StickerHolder(parent.context, listener)

    override fun onBindViewHolder(holder: StickerHolder, position: Int) {
        // Fails if getStickers() has no non-null entry at a position that the id list counts.
        holder.bind(stockItem.getStickers()[position]!!)
    }

    override fun getItemCount(): Int = stockItem.getStickerIds().size

    override fun getItemId(position: Int): Long = stockItem.getStickerIds()[position].toLong()
}
