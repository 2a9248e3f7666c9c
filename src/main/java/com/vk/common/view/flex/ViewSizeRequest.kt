/*
 * A mutable holder for a child's id and its wanted width and height. FlexLayout builds one per
 * child for each layout pass, and the layout strategies read them. Two requests are equal only
 * when the id and both sizes all match.
 */
package com.vk.common.view.flex

data class ViewSizeRequest(
    var viewId: Int = 0,
    var width: Int = 0,
    var height: Int = 0
) {

    /**
     * The label printed here is the class name, so logs and test output show this text under the
     * class's own name.
     */
    override fun toString(): String {
        return "ViewSizeRequest(viewId=$viewId, width=$width, height=$height)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An instance of any other type, including a ViewSizeResult with the same numbers, is
        // never equal.
        if (other !is ViewSizeRequest) return false

        if (
            viewId != other.viewId
            || width != other.width
            || height != other.height
        ) return false

        return true
    }

    /**
     * Standard 31-multiplier mix over the same three fields that equals compares, e.g. (1, 2, 3)
     * gives (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = viewId
        result = 31 * result + width
        result = 31 * result + height
        return result
    }
}
