package com.vk.libvideo

import com.vtosters.lite.R

/** The video library's theme attributes by name. */
object VideoAttrs {
    /**
     * The app's resource id, under the name the library uses.
     */
    @JvmField val action_sheet_action_foreground = R.attr.action_sheet_action_foreground
}
