package com.vk.catalog2.core.holders.shopping

import com.vk.catalog2.core.api.dto.layout.GridItemType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockBaseLinkDynamicGrid
import com.vk.catalog2.core.holders.containers.DynamicGridVh
import com.vk.catalog2.core.ui.view.DynamicGridLayout

/**
 * The grid of a block of links laid out by the server: detailed blocks show large cells with their
 * titles, compact ones small cells. Other blocks give no adapter.
 */
class BaseLinkGridGroupGridAdapterFactory : DynamicGridVh.AdapterFactory {
    private val factory = BaseLinkGridAdapterFactory()

    override fun createAdapter(spanCount: Int, index: Int, block: UIBlock?): DynamicGridLayout.Adapter? {
        val grid = block as? UIBlockBaseLinkDynamicGrid ?: return null
        // Item types other than detailed and compact get large cells without titles.
        val style = when (grid.itemType) {
            GridItemType.DETAILED -> CellStyleType.BigWithText
            GridItemType.COMPACT -> CellStyleType.Small
            else -> CellStyleType.Big
        }
        // The layout comes from the block as it is. Spacing 0 leaves no padding between cells.
        return factory.makeAdapter(grid.blockId, grid.layout, grid.tagLinks, grid.owners, grid.videos, grid.ref, style, 0)
    }
}
