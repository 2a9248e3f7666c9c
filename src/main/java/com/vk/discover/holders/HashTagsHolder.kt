package com.vk.discover.holders

import android.view.ViewGroup
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.discover.HashTag

/** A block of hashtags, one row each; a row opens its hashtag. */
class HashTagsHolder(parent: ViewGroup?) : GroupItemsHolder<HashTag, HashTagsHolder1>(parent, 0) {
    /**
     * With no item, there are no hashtags.
     */
    override fun getItems(item: DiscoverItem?): List<HashTag>? = item?.hashTags

    override fun createItemHolder(parent: ViewGroup) = HashTagsHolder1(parent)
}
