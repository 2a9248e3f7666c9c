package com.vk.libvideo.events

import com.vk.dto.common.VideoFile

/** The video changed (edited, added or liked). */
class VideoUpdatedEvent(val video: VideoFile) : VideoEvent
