package com.vk.fave.fragments

import com.vk.fave.entities.FaveEntries3
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveTag

internal class FaveSearchOnTagRename(
    private val tag : FaveTag
)
    : (FaveEntries3) -> FaveEntries3
{
    override fun invoke(entries : FaveEntries3) : FaveEntries3
    {
        // Swaps in the renamed tag wherever its id matches, keeping list order and size.
        val newTags = entries.page.tags.map { if (it.id != tag.id) it else tag }
        return entries.copy(page = entries.page.withTags(newTags) as FavePage)
    }
}
