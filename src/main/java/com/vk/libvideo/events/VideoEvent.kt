package com.vk.libvideo.events

/** An event of [VideoEventBus]: a video or album changed. */
interface VideoEvent
