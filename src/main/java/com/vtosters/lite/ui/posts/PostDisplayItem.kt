package com.vtosters.lite.ui.posts

import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post

/**
 * One row of a feed list: a part of an entry, shown by the holder of its view type. The text is
 * what the row shows; by default a post's text, else the entry's full id.
 */
class PostDisplayItem(
    val entry: NewsEntry,
    val viewType: Int,
    val text: CharSequence? = (entry as? Post)?.text ?: entry.fullId
)
