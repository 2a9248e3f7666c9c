/*
 * Sealed base type shared by the catalog command data classes below.
 */
package com.vk.catalog2.core.events.commands

sealed class CatalogCommand
