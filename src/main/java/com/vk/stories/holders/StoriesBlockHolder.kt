/*
 * Shows stories containers as a horizontal RecyclerView row, and its one adapter keeps the current
 * list. bindItem replaces that list and redraws every row. updateStory patches entries inside the
 * list and redraws only the rows that changed, while onStoriesEvent redraws all rows from the list
 * as it stands. A tap on a row hands its bound container to the listener.
 */
package com.vk.stories.holders

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.dto.stories.model.SimpleStoriesContainer
import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.vk.stories.StoriesController
import com.vtosters.lite.ui.holder.RecyclerHolder
import me.grishka.appkit.utils.V

/**
 * A horizontal row of stories circles, one for each owner, named by the owner; a tap on a circle
 * is passed to the listener. ref names the screen the row is on.
 */
class StoriesBlockHolder private constructor(
    val itemView: RecyclerView,
    private val listener: StoriesItemHolderListener,
    val ref: String
) {
    private val adapter = Adapter()

    init {
        itemView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.adapter = adapter
    }

    fun bindItem(stories: List<StoriesContainer>?) {
        // A null list empties the row. Invalid containers are dropped before positions are given,
        // so with three containers whose second is invalid, the third shows at position 1.
        adapter.containers = stories?.filter { it.isValid() } ?: emptyList()
        adapter.notifyDataSetChanged()
    }

    fun scrollToStart() {
        itemView.scrollToPosition(0)
    }

    fun updateStories(stories: ArrayList<StoriesContainer>) = bindItem(stories)

    /** Rebinds the circles that hold one of the changed stories. */
    fun updateStoryEntries(storyEntries: List<StoryEntry>) = storyEntries.forEach(::updateStory)

    /**
     * Matches by indexOf, so by equals, and swaps in only the first match within each container.
     * An entry held by two containers rebinds both rows, and one held by none changes nothing.
     */
    fun updateStory(storyEntry: StoryEntry) {
        adapter.containers.forEachIndexed { i, c ->
            val at = c.stories.indexOf(storyEntry)
            if (at >= 0) {
                c.stories[at] = storyEntry
                adapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * The event itself is not read; every row rebinds from the containers already held.
     */
    fun onStoriesEvent(event: StoriesController.StoriesEvent) {
        adapter.notifyDataSetChanged()
    }

    private inner class Adapter : RecyclerView.Adapter<CircleHolder>() {
        var containers: List<StoriesContainer> = emptyList()

        override fun getItemCount() = containers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CircleHolder(parent)

        override fun onBindViewHolder(holder: CircleHolder, position: Int) = holder.bind(containers[position])
    }

    private inner class CircleHolder(parent: ViewGroup) : RecyclerHolder<StoriesContainer>(TextView(parent.context)) {
        init {
            itemView.setPadding(V.dp(8f), V.dp(8f), V.dp(8f), V.dp(8f))
            // Set once per holder; item is read when the tap happens, not when the holder is made.
            itemView.setOnClickListener { listener.onStoriesContainerClick(item) }
        }

        /**
         * A SimpleStoriesContainer shows its name and falls back to the title when that name is
         * null; inactive containers are dimmed to 0.6 alpha.
         */
        override fun onBind(item: StoriesContainer) {
            (itemView as TextView).text = (item as? SimpleStoriesContainer)?.getName() ?: item.title
            itemView.alpha = if (item.isActive) 1f else 0.6f
        }
    }

    companion object {
        @JvmStatic
        fun create(parent: ViewGroup, listener: StoriesItemHolderListener, ref: String) =
            StoriesBlockHolder(RecyclerView(parent.context), listener, ref)
    }
}
