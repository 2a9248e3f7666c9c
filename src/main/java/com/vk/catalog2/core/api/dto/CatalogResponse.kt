package com.vk.catalog2.core.api.dto

/**
 * One answer of the catalog methods: the catalog, section or block asked for, the objects its
 * blocks name by id, and where the next page starts (null on the last page).
 */
data class CatalogResponse<T>(
    val catalog: T,
    val extendedData: CatalogExtendedData,
    val nextFrom: String? = null
)
