package com.vk.catalog2.core.events.commands

/**
 * Switches the catalog to its section [sectionId].
 */
data class CatalogSwitchSectionCommand(val sectionId: String) : CatalogCommand()
