/*
 * Command carrying one nullable unique id string and nothing else.
 */
package com.vk.catalog2.core.events.commands

data class RemoveWithUniqueIdCmd(val uniqueId: String?) : CatalogCommand()
