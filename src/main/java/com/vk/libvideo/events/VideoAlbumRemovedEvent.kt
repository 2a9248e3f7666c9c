package com.vk.libvideo.events

import com.vk.dto.video.VideoAlbum

/** The owner's album was removed. */
class VideoAlbumRemovedEvent(val ownerId: Long, val album: VideoAlbum?) : VideoEvent
