/*
 * Holds one block move: source and target unique ids plus direction.
 */
package com.vk.catalog2.core.util

data class ReorderBlockIdInfo(
    val fromUniqueBlockId: String?,
    val toUniqueBlockId: String?,
    val directionMove: Int
)
