package com.vk.libvideo.events

/** An album of the owner was created or edited. */
class VideoAlbumsUpdatedEvent(val ownerId: Long) : VideoEvent
