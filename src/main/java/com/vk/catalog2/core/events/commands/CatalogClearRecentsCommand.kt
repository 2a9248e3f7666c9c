package com.vk.catalog2.core.events.commands

/**
 * Removes the blocks [blockIds] (the recent ones that the user cleared) from the section.
 */
data class CatalogClearRecentsCommand(val blockIds: List<String>) : CatalogCommand()
