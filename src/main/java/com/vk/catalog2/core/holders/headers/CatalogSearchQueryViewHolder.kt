package com.vk.catalog2.core.holders.headers

import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.view.search.MilkshakeSearchView

/**
 * The search field at the top of a catalog screen.
 */
interface CatalogSearchQueryViewHolder : CatalogViewHolder {
    /** Null until the view is created. */
    val searchView: MilkshakeSearchView?

    /** Puts [query] in the field. */
    fun setQuery(query: String)

    /** Empties the field; [notify]: the empty query goes to the listener too; [focus]: the field keeps the keyboard. */
    fun resetSearch(notify: Boolean, focus: Boolean)

    /** Narrows the field to the content's column on a tablet. */
    fun applyTabletMode()

    /** Marks the field while a search is on ([active]) and while its parameters differ from the defaults ([hasParams]). */
    fun updateSearchState(active: Boolean, hasParams: Boolean)

    /**
     * Hides the field, and show brings it back.
     */
    fun hide()

    fun show()
}
