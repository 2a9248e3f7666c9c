/*
 * Sealed set of catalog holder states; isContent is false unless a subtype overrides it.
 */
package com.vk.catalog2.core.holders.containers

sealed class CatalogVhState {
    open fun isContent() = false
}
