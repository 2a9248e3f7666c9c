/*
 * Turns catalog blocks reported by the viewed-time checker into view events for the
 * shopping-center screen. getViewedItems handles only UIBlockPositionRecord items and returns an
 * empty list for anything else. collectLinkViews takes the single link of a link banner or all tag
 * links of a dynamic grid, and addLinkViews adds one positioned event per link.
 */
package com.vk.catalog2.core.analytics.g

import com.vk.catalog2.core.analytics.UIBlockPositionRecord
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockBaseLinkBanner
import com.vk.catalog2.core.blocks.UIBlockBaseLinkDynamicGrid
import com.vk.core.ui.v.j.UiItemViewed
import com.vk.core.ui.v.j.h.f.UiViewedTimeChecker
import com.vk.dto.tags.TagLink
import com.vk.stat.scheme.SchemeStat.EventScreen
import java.util.Collections

class CatalogUiTimeListener : UiViewedTimeChecker.ViewedItemsListener() {

    private fun collectLinkViews(
        index: Int,
        block: UIBlock,
        out: ArrayList<UiItemViewed>
    ) {
        val links = when (block) {
            is UIBlockBaseLinkBanner -> Collections.singleton(block.link)
            is UIBlockBaseLinkDynamicGrid -> block.tagLinks
            else -> emptyList<TagLink>()
        }
        if (links.isNotEmpty()) {
            addLinkViews(index, links, out)
        }
    }

    private fun addLinkViews(index: Int, links: Iterable<TagLink>, out: ArrayList<UiItemViewed>) {
        links.forEachIndexed { i, link ->
            CatalogUITrackingUtils.eventItemOf(link)?.also {
                // A grid at position 3 with three links yields positions 3, 4 and 5. A link whose
                // eventItemOf returns null is skipped but still uses up its index.
                out += UiItemViewed.createWithPosition(EventScreen.SHOPPING_CENTER, it, index + i)
            }
        }
    }

    override fun getViewedItems(item: Any): ArrayList<UiItemViewed> {
        return arrayListOf<UiItemViewed>().apply {
            when (item) {
                is UIBlockPositionRecord -> collectLinkViews(item.position, item.block, this)
            }
        }
    }
}
