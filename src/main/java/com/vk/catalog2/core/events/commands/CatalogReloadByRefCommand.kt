package com.vk.catalog2.core.events.commands

/**
 * Reloads the sections that have a block referring to [uniqueId].
 */
data class CatalogReloadByRefCommand(val uniqueId: String) : CatalogCommand()
