/*
 * A child's placed rectangle, given by its id and four edges. Strategies produce it, and
 * FlexLayout and the scaler edit its edges in place.
 */
package com.vk.common.view.flex

data class ViewSizeResult(
    var viewId: Int = 0,
    var left: Int = 0,
    var top: Int = 0,
    var right: Int = 0,
    var bottom: Int = 0
) {

    /**
     * Width and height are derived from the edges on each read, so changing left or right changes
     * them at once. For example, left 10 and right 110 give width 100.
     */
    val width: Int
        get() = right - left

    val height: Int
        get() = bottom - top

    override fun toString(): String {
        return "ViewSizeResult(viewId=$viewId, left=$left, top=$top, right=$right, bottom=$bottom)"
    }

    override fun equals(other: Any?): Boolean {
        // viewId is not compared, so two tiles with the same edges are equal whatever their ids.
        if (other !is ViewSizeResult) return false
        if (left != other.left
            || top != other.top
            || right != other.right
            || bottom != other.bottom
        ) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash comes from the id alone, so it stays the same while the edges move.
        return viewId.hashCode()
    }
}
