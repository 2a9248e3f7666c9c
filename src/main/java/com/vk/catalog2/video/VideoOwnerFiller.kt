package com.vk.catalog2.video

import com.vk.dto.common.VideoFile
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import kotlin.math.abs

/**
 * Fills a video's owner fields (name, photo, screen name) from the answer's users and groups,
 * keyed by id as strings; a negative owner id is a group's.
 */
object VideoOwnerFiller {
    @JvmStatic
    fun fill(file: VideoFile, profiles: Map<String, UserProfile>, groups: Map<String, Group>) {
        if (file.ownerId < 0) {
            // The groups map is keyed by positive id, so owner -5 is looked up as "5"; an owner
            // missing from its map leaves the file untouched.
            val group = groups[abs(file.ownerId).toString()] ?: return
            file.ownerName = group.name
            file.ownerPhoto = group.photo
            file.ownerScreenName = group.screenName
        } else {
            val profile = profiles[file.ownerId.toString()] ?: return
            file.ownerName = profile.fullName
            file.ownerPhoto = profile.photo
            file.ownerScreenName = profile.screenName
            // Only a user has an online state; a group owner leaves ownerOnline as it was.
            file.ownerOnline = profile.isOnline
        }
    }
}
