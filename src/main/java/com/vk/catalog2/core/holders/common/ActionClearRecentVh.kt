/*
 * Shows a clear button. A click posts a CatalogClearRecentsCommand carrying the bound block's
 * recent ids on the bus.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.actions.UIBlockActionClearRecents
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.commands.CatalogClearRecentsCommand

class ActionClearRecentVh(private val bus: CatalogCommandsBus) : ActionVh() {

    private var clearBlock: UIBlockActionClearRecents? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_action_clear_btn, parent, false)
        // Only the close child gets the click listener, not the whole inflated view.
        view.findViewById<View>(ViewIds.close).setOnClickListener(wrapClickListener(this))

        return view
    }

    override fun release() {
    }

    override fun bind(block: UIBlock) {
        // A block of another type keeps the earlier bound block, so later clicks still post that
        // block's ids.
        val clearBlock = block as? UIBlockActionClearRecents
        clearBlock?.let {
            this.clearBlock = it
        }
    }

    override fun onClick(view: View) {
        // Before the first matching bind this is null, and the click posts nothing.
        clearBlock?.let {
            bus.post(CatalogClearRecentsCommand(it.recentIds))
        }
    }
}
