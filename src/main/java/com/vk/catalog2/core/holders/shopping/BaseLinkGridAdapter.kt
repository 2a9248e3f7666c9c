/*
 * Maps each position in `items` to a pooled cell holder: video items take holders from
 * `videoPool`, image items from `imagePool`. `recycleHolder` hands each holder back to the pool of
 * its own type. `bindHolder` casts the holder by the item's type, so the holder passed for a
 * position must be one made for an item of that same type.
 */
package com.vk.catalog2.core.holders.shopping

import android.view.ViewGroup
import com.vk.catalog2.core.api.dto.layout.GridLayout
import com.vk.catalog2.core.ui.view.DynamicGridLayout

/**
 * Fills a dynamic grid with link cells, taking their holders from the pools and giving them back
 * when the grid is filled again.
 */
class BaseLinkGridAdapter(
    override val layout: GridLayout,
    private val items: List<CellItem>,
    private val source: String?,
    private val imagePool: HolderPool<ImageLinkViewHolder>,
    private val videoPool: HolderPool<VideoLinkViewHolder>,
    private val gridSpacing: Int
) : DynamicGridLayout.Adapter {

    override val count: Int
        get() = items.size

    /**
     * Half the spacing goes on every side, so two neighbouring cells end up `gridSpacing` apart,
     * e.g. 8 gives 4 on each side and 8 between cells.
     */
    override fun createHolder(parent: ViewGroup, position: Int): DynamicGridLayout.Holder =
        when (items[position]) {
            is VideoCellItem -> videoPool.obtain(parent)
            is ImageCellItem -> imagePool.obtain(parent)
        }.also { it.view.setPadding(gridSpacing / 2, gridSpacing / 2, gridSpacing / 2, gridSpacing / 2) }

    override fun bindHolder(holder: DynamicGridLayout.Holder, position: Int) {
        when (val item = items[position]) {
            is VideoCellItem -> (holder as VideoLinkViewHolder).bind(item, source)
            is ImageCellItem -> (holder as ImageLinkViewHolder).bind(item)
        }
    }

    /**
     * A holder of any other type is not returned to a pool.
     */
    override fun recycleHolder(holder: DynamicGridLayout.Holder) {
        when (holder) {
            is VideoLinkViewHolder -> videoPool.release(holder)
            is ImageLinkViewHolder -> imagePool.release(holder)
        }
    }
}
