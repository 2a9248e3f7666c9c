package com.vk.libvideo

import com.vtosters.lite.R

/** The video library's drawables by name. */
object VideoDrawables {
    /**
     * The app's resource ids, under the names the library uses.
     */
    @JvmField val ic_delete_outline_28 = R.drawable.ic_delete_outline_28
    @JvmField val ic_write_outline_28 = R.drawable.ic_write_outline_28
}
