package com.vk.dto.video

import com.vk.dto.common.VideoFile
import com.vk.dto.group.Group
import com.vk.dto.live.LiveEventModel
import com.vk.dto.user.UserProfile

/**
 * A video with the user or community that owns it (the other of the two is null), and the first
 * comments when they were asked for.
 */
class VideoOwner @JvmOverloads constructor(
    val video: VideoFile,
    val profile: UserProfile?,
    val group: Group?,
    val comments: List<LiveEventModel> = emptyList()
)
