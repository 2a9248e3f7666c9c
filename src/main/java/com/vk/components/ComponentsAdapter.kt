package com.vk.components

import android.view.ViewGroup
import com.vk.components.holders.TitleViewHolder
import com.vk.core.extensions.associateByKey
import com.vk.core.ui.Provider
import com.vk.lists.SimpleAdapter
import com.vtosters.lite.ui.holder.RecyclerHolder

/**
 * Lists every example as a title row followed by the example itself
 */
class ComponentsAdapter : SimpleAdapter<Unit, RecyclerHolder<*>>(), Provider {

    /**
     * All example configurations
     */
    private val examples: List<ComponentsExample> = ComponentsExample.values().toList()

    /**
     * Examples by their view type (the title resource)
     */
    private val examplesByViewType: Map<Int, ComponentsExample> = examples.associateByKey { it.title }

    /**
     * Returns an example configuration for specified position
     */
    private fun getExampleForPosition(position: Int): ComponentsExample =
        if (position % 2 == 0) {
            // Even positions are title rows: position 4 is the title of examples[2].
            examples[position / 2]
        } else {
            // Odd positions are example rows paired with the title just before them: position 5
            // maps to examples[2].
            examples[(position - 1) / 2]
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder<*> {
        // View type 0 is reserved for titles, so no example title resource may be 0; any other
        // type must be a key in examplesByViewType or the !! throws.
        return if (viewType == 0) TitleViewHolder(parent) else viewType.let(examplesByViewType::get)!!.creator(parent)
    }

    override fun onBindViewHolder(holder: RecyclerHolder<*>, position: Int) {
        // Example rows bind nothing; their content is built entirely by the creator.
        when (holder) {
            is TitleViewHolder -> holder.bind(getExampleForPosition(position).title)
        }
    }

    override fun getItemCount(): Int {
        // Two rows per example: one title, one example.
        return examples.size * 2
    }

    override fun getItemViewType(position: Int): Int {
        // Example rows use their title resource as view type, so each title must be unique among
        // examples to keep view types and map keys distinct.
        return if (position % 2 == 0) 0 else getExampleForPosition(position).title
    }

    /**
     * Card decoration flags: the first item, the other title rows and the example rows
     */
    override fun getItemFlags(position: Int): Int {
        return when {
            position == 0 -> 32
            position % 2 == 0 -> 2
            else -> 4
        }
    }

}
