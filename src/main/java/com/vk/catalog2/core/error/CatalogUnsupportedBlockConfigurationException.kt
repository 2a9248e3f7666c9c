/*
 * Signals a block configuration the catalog cannot handle, carrying no message.
 */
package com.vk.catalog2.core.error

class CatalogUnsupportedBlockConfigurationException : RuntimeException() {

    companion object
}
