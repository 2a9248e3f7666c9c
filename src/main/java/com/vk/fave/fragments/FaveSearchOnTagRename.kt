/*
 * Copies a page entry, replacing each tag whose id matches the given tag with the given tag
 * itself; other tags stay in place.
 */
package com.vk.fave.fragments

import com.vk.fave.entities.FavePageEntry
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveTag

internal class FaveSearchOnTagRename(
    private val tag : FaveTag
)
    : (FavePageEntry) -> FavePageEntry
{
    override fun invoke(entries : FavePageEntry) : FavePageEntry
    {
        val newTags = entries.page.tags.map { if (it.id != tag.id) it else tag }
        return entries.copy(page = entries.page.withTags(newTags))
    }
}
