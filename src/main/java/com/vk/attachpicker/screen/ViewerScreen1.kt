package com.vk.attachpicker.screen

import android.graphics.Rect

/**
 * The media viewer's links to the list it opens from.
 */
class ViewerScreen1 {
    /** Where the list shows the item of an index, so the viewer can fly from and back to it. */
    interface PageChangeCallback {
        fun getItemPosition(index: Int): ItemPosition?
    }

    /** An item's rectangle on screen, and whether it is visible there. */
    class ItemPosition(val rect: Rect, val isVisible: Boolean)
}
