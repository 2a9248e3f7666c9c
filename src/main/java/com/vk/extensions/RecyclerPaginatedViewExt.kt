package com.vk.extensions

import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.CardItemDecorator
import com.vk.core.ui.Provider
import com.vk.lists.PaginatedRecyclerAdapter
import com.vk.lists.RecyclerPaginatedView

/**
 * Draws the list's rows as cards: the decorator [factory] makes (with the top inset on), or the
 * plain one for the adapter's card flags. A decorator set before is replaced, so this is called
 * again after a configuration change.
 */
fun RecyclerPaginatedView.setupCardDecoration(factory: ((RecyclerView, Boolean) -> CardItemDecorator)? = null) {
    // With no recycler yet, nothing changes.
    val recycler = getRecyclerView() ?: return
    // The loop walks downwards so that removing at i keeps the indexes still to visit valid.
    for (i in recycler.itemDecorationCount - 1 downTo 0) {
        if (recycler.getItemDecorationAt(i) is CardItemDecorator) recycler.removeItemDecorationAt(i)
    }
    // A paginated adapter wraps the real one, so the card flags are read from the wrapped adapter.
    val adapter = recycler.adapter.let { if (it is PaginatedRecyclerAdapter<*>) it.wrappedAdapter else it }
    // With no factory and an adapter that is no Provider, nothing is added, and the old card
    // decorators stay removed.
    val decorator = factory?.invoke(recycler, true)
        ?: (adapter as? Provider)?.let { CardItemDecorator(recycler, it, true) }
        ?: return
    recycler.addItemDecoration(decorator)
}
