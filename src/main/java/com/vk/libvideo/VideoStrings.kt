/*
 * Exposes string resource ids from the app's R class as static fields visible to Java, so video
 * screens refer to them by these names.
 */
package com.vk.libvideo

import com.vtosters.lite.R

/** The video library's strings by name. */
object VideoStrings {
    @JvmField val cancel = R.string.cancel
    @JvmField val delete = R.string.delete
    @JvmField val video_album_confirm_remove = R.string.video_album_confirm_remove
    @JvmField val video_album_edit = R.string.video_album_edit
    @JvmField val video_album_remove = R.string.video_album_remove
    @JvmField val video_alert_title = R.string.video_alert_title
}
