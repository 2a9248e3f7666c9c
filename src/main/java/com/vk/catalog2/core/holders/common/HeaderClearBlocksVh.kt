/*
 * Header holder with a clear control. A tap on clear_container posts a clear-recents command
 * carrying the header's recent ids, followed by an analytics event for the same action.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.CatalogEventsBus
import com.vk.catalog2.core.events.common.CatalogAnalyticsEventClearRecents
import com.vk.catalog2.core.events.commands.CatalogClearRecentsCommand

class HeaderClearBlocksVh(
    private val commandsBus: CatalogCommandsBus,
    private val eventsBus: CatalogEventsBus,
    @LayoutRes layoutId: Int = LayoutIds.catalog_header_clear
) : HeaderVh(layoutId) {

    override fun createView(inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.createView(inflater, root, savedInstanceState)

        view.findViewById<View>(ViewIds.clear_container).setOnClickListener(wrapClickListener(this))

        return view
    }

    override fun onClick(view: View?) {
        // The id is checked because only the clear container should trigger clearing.
        if (view?.id == ViewIds.clear_container) {
            // Nothing is posted when there is no header or it has no clear-recents action.
            getHeader()?.clearRecentsAction?.let {
                commandsBus.post(CatalogClearRecentsCommand(it.recentIds))

                eventsBus.post(CatalogAnalyticsEventClearRecents(it))
            }
        }
    }
}
