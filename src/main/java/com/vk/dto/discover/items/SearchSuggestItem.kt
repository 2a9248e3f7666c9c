package com.vk.dto.discover.items

import com.vk.common.i.RecyclerItem

/** A query the search suggests in place of the one typed. */
class SearchSuggestItem(val query: String) : RecyclerItem() {
    /**
     * Every suggest item reports the one VIEW_TYPE, so the list shows them all with the same view.
     */
    override fun getViewType() = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 1
    }
}
