package com.vk.catalog2.core.holders.containers

/**
 * The catalog's own content (its sections) shows.
 */
object SwitchCatalogVhState : CatalogVhState() {
    /**
     * The sections count as content, just as the search state does.
     */
    override fun isContent(): Boolean = true
}
