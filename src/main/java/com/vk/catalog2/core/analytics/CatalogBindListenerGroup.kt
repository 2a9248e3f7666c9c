package com.vk.catalog2.core.analytics

import com.vk.catalog2.core.blocks.UIBlock

/** Tells each of its listeners, in the order they were added. */
class CatalogBindListenerGroup : CatalogBindListener {
    /**
     * A listener added twice is told twice, and there is no way to remove one.
     */
    private val listeners = mutableListOf<CatalogBindListener>()

    fun add(listener: CatalogBindListener) {
        listeners += listener
    }

    override fun onBind(block: UIBlock) = listeners.forEach { it.onBind(block) }

    override fun onUnbind(block: UIBlock) = listeners.forEach { it.onUnbind(block) }
}
