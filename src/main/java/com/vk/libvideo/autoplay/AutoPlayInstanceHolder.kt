package com.vk.libvideo.autoplay

import com.vk.dto.common.VideoFile

/**
 * The autoplay media of each video that a list shows, one per video (by owner and id), so that
 * every list and holder showing the same video shares its playback. Videos without one give null.
 */
class AutoPlayInstanceHolder {
    /**
     * Keyed by owner and id, so separate VideoFile objects for one video share one entry.
     */
    private val autoPlays = HashMap<String, VideoAutoPlay>()

    /**
     * Only reads the map: null until getAutoPlay has made the entry.
     */
    operator fun get(video: VideoFile): AutoPlay? = autoPlays[VideoFile.makeKey(video.ownerId, video.videoId)]

    /** The video's autoplay media, made on first use. */
    fun getAutoPlay(video: VideoFile): VideoAutoPlay =
        autoPlays.getOrPut(VideoFile.makeKey(video.ownerId, video.videoId)) { VideoAutoPlay(video) }

    companion object {
        @JvmStatic
        val instance = AutoPlayInstanceHolder()
    }
}
