/*
 * Grid adapter that mixes mask cells with a clickable-stickers block. Items given to setItems must
 * be Mask or ClickableStickers, and each type maps to its own view type and holder. The block
 * spans a whole grid row, while each mask takes one span. updateTime and updateText change the
 * block only when it is the first item, then redraw just position 0.
 */
package com.vk.attachpicker.stickers.selection.f

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.stickers.selection.SelectionStickerCellListener
import com.vk.attachpicker.stickers.selection.SelectionStickerView
import com.vk.attachpicker.stickers.selection.h.ClickableItem
import com.vk.attachpicker.stickers.selection.models.ClickableStickers
import com.vk.attachpicker.stickers.selection.models.Mask
import com.vk.attachpicker.stickers.selection.i.MaskHolder
import com.vk.attachpicker.stickers.selection.i.StoryFlexboxHolder
import com.vk.stories.clickable.models.time.TimeStickerInfo

class MaskAdapter(private val baseView: SelectionStickerView,
                  private val listener: SelectionStickerCellListener) : BaseSelectionAdapter<ClickableItem, RecyclerView.ViewHolder>() {

    companion object {

        /**
         * These are the only view types that onCreateViewHolder accepts; any other value throws.
         */
        private const val maskViewType = 100
        private const val flexboxViewType = 101
    }

    private var items: List<ClickableItem> = emptyList()

    /**
     * A clickable-stickers row takes the full span count, for example 4 in a 4-column grid, while
     * each mask takes 1.
     */
    override fun getSpanSize(position: Int, manager: GridLayoutManager) =
            if (getItemViewType(position) == flexboxViewType) manager.spanCount else 1

    /**
     * Keeps the given list by reference and redraws everything, because no diff is computed.
     */
    override fun setItems(items: List<ClickableItem>) {
        this.items = items

        notifyDataSetChanged()
    }

    /**
     * Only item 0 is checked, so a time update is dropped when the list is empty or item 0 is a
     * Mask.
     */
    fun updateTime(timeStickerInfo: TimeStickerInfo) {
        if (items.isEmpty()) return

        (items[0] as? ClickableStickers)?.let {
            it.updateTimestamp(timeStickerInfo)

            notifyItemChanged(0)
        }
    }

    /**
     * Follows the same rule as updateTime: only item 0 is updated, and only if it is
     * ClickableStickers.
     */
    fun updateText(text: String) {
        if (items.isEmpty()) return

        (items[0] as? ClickableStickers)?.let {
            it.updateText(text)

            notifyItemChanged(0)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Throws for any item that is neither Mask nor ClickableStickers, so setItems must receive
     * only those two types.
     */
    override fun getItemViewType(position: Int) = when (val item = items[position]) {
        is Mask -> maskViewType
        is ClickableStickers -> flexboxViewType
        else -> throw IllegalStateException("Can't calculate item view for $item")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MaskHolder -> {
                // This hard cast holds because a MaskHolder is created only for the mask view
                // type, which getItemViewType returns only for Mask items.
                val clickable = items[position] as Mask

                holder.bind(clickable.mask, clickable.maskData)
            }
            is StoryFlexboxHolder -> (items[position] as? ClickableStickers)?.let { holder.bind(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            when (viewType) {
                maskViewType -> MaskHolder(parent.context, listener)
                // Flexbox cells also receive the base view's permitted stickers when they are
                // created.
                flexboxViewType -> StoryFlexboxHolder(parent, listener, baseView.permittedStickers)
                else -> throw IllegalStateException("You can't bind holder with viewType: $viewType")
            }
}
