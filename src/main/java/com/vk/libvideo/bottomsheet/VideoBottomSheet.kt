package com.vk.libvideo.bottomsheet

import android.app.Activity
import com.vk.bridges.videoBridge
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.dto.common.VideoFile
import com.vtosters.lite.R

/** The menu of a video in a list: add it to the user's videos or share it; [callback] runs after either. */
object VideoBottomSheet {

    @JvmStatic
    fun show(activity: Activity, file: VideoFile, ref: String?, sortOrder: Long, ownerId: Int, callback: () -> Unit) {
        // The order of this array sets the index in the click handler: 0 adds, any other index
        // shares.
        val actions = arrayOf(activity.getString(R.string.video_add), activity.getString(R.string.share))
        VkAlertDialog.Builder(activity)
            .setItems(actions) { _, which ->
                if (which == 0) videoBridge.addVideo(activity, file, null, ref) else videoBridge.sendVideo(activity, file, ref)
                // Runs once the bridge call returns, for either item.
                callback()
            }
            .show()
    }
}
