package com.vk.catalog2.core.events.commands

/**
 * The block with this key changed (followed, joined...), so lists that show it redraw it.
 */
data class CatalogBlockChangedCommand(val key: String) : CatalogCommand()
