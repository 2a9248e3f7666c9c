package com.vk.fave.fragments.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.Provider
import com.vk.lists.SimpleAdapter
import com.vk.newsfeed.adapters.EntriesAdapter

/**
 * Shows its parts one after another, in the order they were added (a). Each part's view types are
 * kept apart by the part's index; each part's changes are passed on at its place in the whole (a
 * part's whole change as its old rows removed and its new rows inserted).
 * For the card decoration, each saved item is a card of its own; other rows are in none.
 */
class FaveNewMergeAdapter : SimpleAdapter<Any, RecyclerView.ViewHolder>(), Provider {
    private val parts = ArrayList<RecyclerView.Adapter<RecyclerView.ViewHolder>>()
    private val sizes = HashMap<RecyclerView.Adapter<*>, Int>()

    @Suppress("UNCHECKED_CAST")
    fun a(adapter: RecyclerView.Adapter<*>) {
        val part = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        parts.add(part)
        sizes[part] = part.itemCount
        part.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                val start = start(part)
                val old = sizes[part] ?: 0
                sizes[part] = part.itemCount
                if (old > 0) notifyItemRangeRemoved(start, old)
                if (part.itemCount > 0) notifyItemRangeInserted(start, part.itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(start(part) + positionStart, itemCount)

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                sizes[part] = part.itemCount
                notifyItemRangeInserted(start(part) + positionStart, itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                sizes[part] = part.itemCount
                notifyItemRangeRemoved(start(part) + positionStart, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
        })
    }

    /** Where the part starts, by the sizes the merged list last heard of. */
    private fun start(part: RecyclerView.Adapter<*>): Int = parts.takeWhile { it !== part }.sumOf { sizes[it] ?: 0 }

    override fun getItemCount(): Int = parts.sumOf { it.itemCount }

    private inline fun <R> at(position: Int, block: (Int, RecyclerView.Adapter<RecyclerView.ViewHolder>, Int) -> R): R {
        var p = position
        parts.forEachIndexed { index, part ->
            if (p < part.itemCount) return block(index, part, p)
            p -= part.itemCount
        }
        throw IndexOutOfBoundsException("$position of $itemCount")
    }

    override fun getItemViewType(position: Int): Int = at(position) { index, part, p -> index * PART_TYPES + part.getItemViewType(p) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        parts[viewType / PART_TYPES].onCreateViewHolder(parent, viewType % PART_TYPES)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = at(position) { _, part, p -> part.onBindViewHolder(holder, p) }

    override fun getItemFlags(position: Int): Int = at(position) { _, part, p ->
        (part as? Provider)?.getItemFlags(p) ?: if (part is EntriesAdapter) CARD else 0
    }

    private companion object {
        const val CARD = 6
        const val PART_TYPES = 100000
    }
}
