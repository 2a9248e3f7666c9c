package com.vk.catalog2.core.w.e

import com.vk.catalog2.core.CatalogConfiguration

/**
 * Event of a catalog screen: "show all" of block [blockId] opened section [sectionId].
 */
data class CatalogShowAllEvent(
    val configuration: CatalogConfiguration,
    val sectionId: String,
    val blockId: String
) : CatalogAnalyticsEvent
