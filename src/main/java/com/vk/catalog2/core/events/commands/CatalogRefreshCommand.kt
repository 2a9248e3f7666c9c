package com.vk.catalog2.core.events.commands

import com.vk.catalog2.core.blocks.UIBlockList

/**
 * Refreshes the sections for which [predicate] holds.
 */
data class CatalogRefreshCommand(val predicate: (UIBlockList) -> Boolean) : CatalogCommand()
