package com.vk.catalog2.core.holders.headers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.LayoutIds

/**
 * A search field in the container of the current design: [searchQuery]'s field inside the
 * milkshake header; everything else is the inner holder's.
 */
class MilkshakeSearchQueryVh(
    private val searchQuery: CatalogSearchQueryViewHolder
) : CatalogSearchQueryViewHolder by searchQuery {

    /**
     * Only createView is overridden. hide, show and searchView belong to the inner holder, so they
     * act on its view, not on this container.
     */
    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val container = inflater.inflate(LayoutIds.catalog_search_query_view_milkshake, parent, false) as ViewGroup
        container.addView(searchQuery.createView(inflater, container, savedInstanceState))
        return container
    }
}
