/*
 * Command holding two optional functions: a predicate over a block list, and an updater mapping a
 * list and pagination helper to a new list.
 */
package com.vk.catalog2.core.events.commands

import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.lists.PaginationHelper

data class LocalBlockUpdateEventCmd(
    val shouldUpdate: ((UIBlockList) -> Boolean)?,
    val updater: ((UIBlockList, PaginationHelper) -> UIBlockList)?
) : CatalogCommand()
