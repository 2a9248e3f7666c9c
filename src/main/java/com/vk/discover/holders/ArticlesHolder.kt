package com.vk.discover.holders

import android.view.ViewGroup
import com.vk.dto.discover.DiscoverItem

/** A block of articles under its title, one longread card each. */
class ArticlesHolder(parent: ViewGroup?) : GroupItemsHolder<DiscoverItem, LongreadHolder>(parent, 0) {
    /**
     * With no item, there is no list.
     */
    override fun getItems(item: DiscoverItem?): List<DiscoverItem>? = item?.items

    override fun createItemHolder(parent: ViewGroup) = LongreadHolder(parent)
}
