package com.vk.catalog2.core.holders.containers

/**
 * The catalog is loading.
 */
object ProgressCatalogVhState : CatalogVhState()
