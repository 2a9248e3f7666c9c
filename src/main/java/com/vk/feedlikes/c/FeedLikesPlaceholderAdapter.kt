/*
 * Adapter that shows at most one placeholder row, whose item is the state number passed to
 * setState.
 */
package com.vk.feedlikes.c

import android.view.ViewGroup
import com.vk.core.ui.Provider
import com.vk.feedlikes.viewholders.FeedLikesPlaceholder
import com.vk.lists.SimpleAdapter
import com.vk.log.L
import com.vtosters.lite.ui.holder.RecyclerHolder

class FeedLikesPlaceholderAdapter() : SimpleAdapter<Int, RecyclerHolder<Int>>(), Provider {

    companion object

    private fun applyState(state: Int) {
        // State 1 or 2 yields a single row bound with that number, and 0 clears the list; any
        // other value throws IllegalStateException.
        val items = when (state) {
            1 -> listOf(1)
            2 -> listOf(2)
            0 -> emptyList()
            else -> throw IllegalStateException("Unsupported state $state")
        }
        setItems(items)
    }

    fun setState(state: Int) {
        applyState(state)
    }

    override fun getItemViewType(position: Int) = 1110



    override fun getItemFlags(position: Int) = 4

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder<Int> = FeedLikesPlaceholder(parent)

    /**
     * When a holder of another type arrives, this logs an error instead of throwing.
     */
    override fun onBindViewHolder(holder: RecyclerHolder<Int>, position: Int) {
        if (holder is FeedLikesPlaceholder) {
            holder.bind(getItemAt(position))
        } else {
            L.error("Can't support footer empty holder $holder")
        }
    }
}
