/*
 * Holds a container size and per-child results; deepCopy also copies each child entry.
 */
package com.vk.common.view.flex

data class FlexLayoutResult(
    var containerWidth: Int,
    var containerHeight: Int,
    val childrenCoordinates: List<ViewSizeResult>
) {
    fun deepCopy(): FlexLayoutResult {
        return copy(childrenCoordinates = childrenCoordinates.asSequence().map { it.copy() }.toList())
    }
}
