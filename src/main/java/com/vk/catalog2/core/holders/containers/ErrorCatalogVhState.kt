/*
 * Error state holding an optional failure; it counts as content and prints its class name followed
 * by the error.
 */
package com.vk.catalog2.core.holders.containers

import com.vk.core.extensions.simpleClassName

data class ErrorCatalogVhState(val error: Throwable?) : CatalogVhState() {

    override fun isContent(): Boolean = true

    override fun toString(): String {
        return "${simpleClassName()} $error"
    }
}
