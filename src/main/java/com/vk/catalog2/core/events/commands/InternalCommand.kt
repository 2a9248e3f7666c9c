package com.vk.catalog2.core.events.commands

/**
 * Wraps a command together with the token of the entry point it is meant for.
 */
data class InternalCommand(val wrappedCmd: CatalogCommand?, val entryPointToken: String?) : CatalogCommand()
