package com.vk.libvideo.events

import com.vk.dto.common.VideoFile

/** A list holding the video needs to show it again. */
class VideoListUpdatedEvent(val video: VideoFile) : VideoEvent
