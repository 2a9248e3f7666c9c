/*
 * Adapter that shows the favorite stickers list given at construction in StickerHolder cells,
 * passing the listener to every cell. It reads that list directly, so the caller must notify the
 * adapter after changing it.
 */
package com.vk.attachpicker.stickers.selection.f

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.stickers.selection.SelectionStickerCellListener
import com.vk.attachpicker.stickers.selection.i.StickerHolder
import com.vk.dto.stickers.StickerItem
import java.util.ArrayList

class FavoritesAdapter(private val listener: SelectionStickerCellListener,
                       private val favorites: ArrayList<StickerItem>) : RecyclerView.Adapter<StickerHolder>() {

    init {
        // Stable ids come from getItemId, which uses each sticker's id, so two stickers with the
        // same id in the list would share one id.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: StickerHolder, position: Int) = holder.bind(favorites[position])

    override fun getItemCount() = favorites.size

    override fun getItemId(position: Int) = favorites[position].id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StickerHolder(parent.context, listener)
}
