package com.vk.libvideo.autoplay

import com.vk.dto.common.VideoFile

/**
 * The inline playback of one video, shared by every view that shows it: playing or paused, with
 * or without sound, and whether it reached its end.
 */
class VideoAutoPlay(val video: VideoFile) : AutoPlay {
    var isPlaying = false
        private set
    /**
     * Starts muted.
     */
    var isMuted = true
    var isEnded = false
        private set
    var config: AutoPlayConfig = AutoPlayConfig.DEFAULT
    override val videoFile: VideoFile get() = video

    fun play() {
        isPlaying = true
        // Playing again clears the ended flag.
        isEnded = false
    }

    fun pause() {
        isPlaying = false
    }

    /** The video played to its end; a looped one goes on from its start. */
    fun onEnded() {
        // A looped video stays playing and is never marked ended.
        if (!config.loop) {
            isPlaying = false
            isEnded = true
        }
    }
}
