package com.vk.libvideo.autoplay

import com.vk.dto.common.VideoFile

/**
 * Media of a list item that can play by itself while on screen.
 */
interface AutoPlay {
    /** The video that plays. */
    val videoFile: VideoFile?
}
