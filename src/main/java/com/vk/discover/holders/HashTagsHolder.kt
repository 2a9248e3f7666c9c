package com.vk.discover.holders

import android.view.ViewGroup
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.discover.HashTag

/** A block of hashtags, one row each; a row opens its hashtag. */
class HashTagsHolder(parent: ViewGroup?) : GroupItemsHolder<HashTag, HashTagHolder>(parent, 0) {
    override fun getItems(item: DiscoverItem?): List<HashTag>? = item?.hashTags

    override fun createItemHolder(parent: ViewGroup) = HashTagHolder(parent)
}
