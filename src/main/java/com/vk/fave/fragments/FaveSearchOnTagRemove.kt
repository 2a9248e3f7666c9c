/*
 * Returns a copy of a page entry whose page has no tag with the given tag's id; the other tags
 * keep their order.
 */
package com.vk.fave.fragments

import com.vk.fave.entities.FavePageEntry
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveTag

internal class FaveSearchOnTagRemove(
    private val tag : FaveTag
)
    : (FavePageEntry) -> FavePageEntry
{
    override fun invoke(entries : FavePageEntry) : FavePageEntry
    {
        val newTags = entries.page.tags.mapNotNull { if (it.id != tag.id) it else null }
        return entries.copy(page = entries.page.withTags(newTags))
    }
}
