package com.vk.libvideo

import android.content.Context
import com.vk.dto.common.VideoFile
import com.vtosters.lite.R

object VideoUtils {

    /**
     * The label of a video's preview: "live" or "upcoming" for broadcasts, else its length as
     * m:ss or h:mm:ss (75 seconds give "1:15", 3725 give "1:02:05").
     */
    @JvmStatic
    fun formatDuration(context: Context, video: VideoFile): String = when {
        video.isLive() -> context.getString(R.string.video_live)
        video.isUpcoming() -> context.getString(R.string.video_live_upcoming)
        else -> {
            val d = video.duration
            // d / 60 % 60 keeps the minutes under an hour: 3725 gives 1 hour, 2 minutes and 5
            // seconds.
            if (d >= 3600) "%d:%02d:%02d".format(d / 3600, d / 60 % 60, d % 60) else "%d:%02d".format(d / 60, d % 60)
        }
    }
}
