package com.vk.catalog2.core.holders.containers

/**
 * The search and its results show over the catalog.
 */
object SearchCatalogVhState : CatalogVhState() {
    /**
     * Counts as content, so code that checks isContent treats the search results like the
     * sections.
     */
    override fun isContent(): Boolean = true
}
