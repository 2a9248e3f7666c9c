package com.vk.libvideo

import com.vtosters.lite.R

/** The video library's view ids by name. */
object VideoViewIds {
    /**
     * The app's view ids, under the names the library uses.
     */
    @JvmField val edit = R.id.edit
    @JvmField val remove = R.id.remove
    @JvmField val title = R.id.title
}
