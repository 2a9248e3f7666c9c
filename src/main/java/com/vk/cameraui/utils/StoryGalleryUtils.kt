/*
 * Turns a gallery picker result Intent into StoryRawMedia, reading a bundle that holds file Uris
 * and a video-flag array matched to them by index.
 */
package com.vk.cameraui.utils

import android.content.Intent
import android.net.Uri
import com.vk.cameraui.entities.StoryRawMedia
import core.util.common.files.FileUtils
import java.io.File

object StoryGalleryUtils {

    fun parseResult(intent: Intent?): List<StoryRawMedia> =
        intent?.getBundleExtra("result_attachments")?.let { bundle ->
            val uris = bundle.getParcelableArrayList<Uri>("result_files")
            val selectedTypes = bundle.getBooleanArray("result_video_flags")
            // A missing intent, bundle, Uri list or flag array yields an empty list.
            if (uris.isNullOrEmpty() || selectedTypes == null || selectedTypes.isEmpty()) {
                emptyList()
            } else {
                val rawDataList = mutableListOf<StoryRawMedia>()
                for (i in 0 until uris.size) {
                    val uri = uris[i]
                    // Entries without a valid file path are skipped; a video may add several
                    // items, a photo exactly one.
                    if (FileUtils.isValidFile(uri.path)) {
                        val isVideo = selectedTypes[i]
                        if (isVideo) {
                            rawDataList.addAll(StoryRawMedia.fromFile(File(uri.path)))
                        } else {
                            rawDataList.add(StoryRawMedia.fromUri(uri))
                        }
                    }
                }
                rawDataList
            }
        } ?: emptyList()
}
