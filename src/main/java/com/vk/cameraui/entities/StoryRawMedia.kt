/*
 * Wraps either a photo uri or a video file as story media. The constructor is private, so the two
 * factory functions are the only way to guarantee that exactly one of photo and video is set.
 */
package com.vk.cameraui.entities

import android.net.Uri
import media.core.utils.MediaUtils
import java.io.File

/**
 * One story's raw media picked in the gallery: a photo (StoryRawData) or a piece of a video
 * (StoryRawVideoData), the other one null.
 */
class StoryRawMedia private constructor(val photo: StoryRawData?, val video: StoryRawVideoData?) {

    companion object {
        /** A story's video runs at most this long; a longer video gives one story for each piece. */
        const val STORY_VIDEO_MAX_MS = 15000L

        fun fromUri(uri: Uri) = StoryRawMedia(StoryRawData(uri), null)

        /** The video cut into pieces of at most STORY_VIDEO_MAX_MS; unreadable, it is one whole piece. */
        fun fromFile(file: File): List<StoryRawMedia> {
            // An unreadable file gives a duration of 0, so it falls into the single-piece case
            // below.
            val duration = MediaUtils.readVideoInfo(file.path)?.duration()?.toLong() ?: 0L
            if (duration <= STORY_VIDEO_MAX_MS) {
                // End 0 means there is no trim, so the whole file is used. This also covers a
                // video of exactly 15000 ms.
                return listOf(StoryRawMedia(null, StoryRawVideoData(file, false, 0, 0)))
            }
            // Example: a 40000 ms video gives starts 0, 15000 and 30000, so the pieces are
            // 0-15000, 15000-30000 and 30000-40000.
            return (0 until duration step STORY_VIDEO_MAX_MS).map { start ->
                StoryRawMedia(null, StoryRawVideoData(file, false, start, minOf(start + STORY_VIDEO_MAX_MS, duration)))
            }
        }
    }
}
