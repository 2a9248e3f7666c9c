package com.vk.catalog2.core.analytics

/**
 * Receives what a catalog screen reports for its statistics: a search query sent and a list
 * loaded again. A screen without statistics has none (the holders take it as nullable).
 */
interface CatalogAnalyticsHelper {
    fun trackQuery(query: String)

    fun trackListRefresh()
}
