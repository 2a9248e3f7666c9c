package com.vk.fave.fragments.adapters

import android.view.ViewGroup
import com.vk.fave.entities.FaveTag
import com.vk.fave.fragments.holders.CustomizeTagHolder
import com.vk.lists.SimpleAdapter

/** The user's tags with a check box each; the checked ones are the selected tags. */
class TagsSelectedAdapter(selected: Collection<FaveTag>) : SimpleAdapter<FaveTag, CustomizeTagHolder>() {
    /**
     * Its own copy of the given tags, in their order and without duplicates; the caller's
     * collection is never changed.
     */
    private val selectedTags = LinkedHashSet(selected)

    /**
     * The live set, not a copy: holders change the selection through it.
     */
    fun getSelectedTags(): MutableSet<FaveTag> = selectedTags

    /**
     * The holder gets the adapter itself so its check box can reach the selected set.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CustomizeTagHolder(parent, this)

    override fun onBindViewHolder(holder: CustomizeTagHolder, position: Int) = holder.bind(getItem(position))
}
