package com.vk.libvideo

import com.vtosters.lite.R

/** The video library's layouts by name. */
object VideoLayouts {
    /**
     * The app's resource id, under the name the library uses.
     */
    @JvmField val bottom_menu_simple_item_view = R.layout.bottom_menu_simple_item_view
}
