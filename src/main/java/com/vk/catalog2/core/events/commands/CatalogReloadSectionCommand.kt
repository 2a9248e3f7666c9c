package com.vk.catalog2.core.events.commands

/**
 * Reloads the section that holds the block [sectionId] (after its items were reordered, say).
 */
data class CatalogReloadSectionCommand(val sectionId: String) : CatalogCommand()
