package com.vk.dto.video

import com.vk.dto.common.VideoFile
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile

/** A video with the user or community that owns it; the other of the two is null. */
class VideoOwner(val video: VideoFile, val profile: UserProfile?, val group: Group?)
