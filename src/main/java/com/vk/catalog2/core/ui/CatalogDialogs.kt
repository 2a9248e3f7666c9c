package com.vk.catalog2.core.ui

import android.view.View
import com.vk.catalog2.core.api.dto.CatalogFilterData
import com.vk.core.dialogs.actionspopup.ActionsPopup

/**
 * Pop-ups of the catalog screens.
 */
object CatalogDialogs {

    /**
     * Lists a block's filters under [anchor]; picking one hands its replacement id to [callback].
     */
    fun showFiltersPopup(anchor: View, filters: List<CatalogFilterData>, callback: (String) -> Unit): ActionsPopup {
        // Items keep the order of the list, and each one hands back only its own filter's
        // replacementId; an empty list shows an empty popup.
        val builder = ActionsPopup.Builder(anchor)
        filters.forEach { filter -> builder.addItem(filter.text) { callback(filter.replacementId) } }
        return builder.show(true)
    }
}
