package com.vk.catalog2.core.holders.shopping

import com.vk.catalog2.core.api.dto.layout.GridCell
import com.vk.catalog2.core.api.dto.layout.GridColumn
import com.vk.catalog2.core.api.dto.layout.GridLayout
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockBaseLinkBanner
import com.vk.catalog2.core.holders.containers.DynamicGridVh
import com.vk.catalog2.core.ui.view.DynamicGridLayout

/**
 * One link shown as a wide banner (a single 2:1 cell, with its title), playing its video inline
 * when it points to one. Other blocks give no adapter.
 */
class BaseLinkGridGroupBannerAdapterFactory : DynamicGridVh.AdapterFactory {
    private val factory = BaseLinkGridAdapterFactory()
    /**
     * One column holding one cell of 2 by 1, for the single link.
     */
    private val bannerLayout = GridLayout(listOf(GridColumn(listOf(GridCell(2, 1)))))

    override fun createAdapter(spanCount: Int, index: Int, block: UIBlock?): DynamicGridLayout.Adapter? {
        // Any other block kind gets no adapter.
        val banner = block as? UIBlockBaseLinkBanner ?: return null
        // A missing owner or video becomes an empty list, never a list holding null. Spacing 0
        // lets the banner fill its cell.
        return factory.makeAdapter(banner.blockId, bannerLayout, listOf(banner.link), listOfNotNull(banner.owner),
            listOfNotNull(banner.videoFile), banner.ref, CellStyleType.BigWithText, 0)
    }
}
