package com.vk.catalog2.core.analytics

import com.vk.catalog2.core.blocks.UIBlock

/** Hears a block being shown in a holder and leaving it. */
interface CatalogBindListener {
    fun onBind(block: UIBlock)

    /**
     * Optional: by default, a block leaving its holder is ignored.
     */
    fun onUnbind(block: UIBlock) = Unit
}
