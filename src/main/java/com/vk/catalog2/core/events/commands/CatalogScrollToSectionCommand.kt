package com.vk.catalog2.core.events.commands

/**
 * Scrolls the section list that reacts to [tag], or that holds the block [sectionId] of ref
 * [subscriptionRef], to that block.
 */
data class CatalogScrollToSectionCommand(
    val sectionId: String,
    val tag: String?,
    val subscriptionRef: String?
) : CatalogCommand()
