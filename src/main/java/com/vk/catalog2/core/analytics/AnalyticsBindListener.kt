package com.vk.catalog2.core.analytics

import com.vk.catalog2.core.blocks.UIBlock

/** Reports each block shown and hidden to the screen's statistics. */
class AnalyticsBindListener(private val helper: CatalogAnalyticsHelper) : CatalogBindListener {
    override fun onBind(block: UIBlock) = helper.trackBlockView(block)

    /**
     * Overrides the default that does nothing, so hidden blocks are reported too.
     */
    override fun onUnbind(block: UIBlock) = helper.trackBlockHide(block)
}
