package com.vk.dto.music

import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile

/**
 * Fills each playlist's owner from the users and communities of the same answer: a followed copy
 * is shown with the owner of its original. The current user's own playlists are shown without one.
 */
object PlaylistOwnersExtractor {

    @JvmStatic
    fun fillOwners(currentUserId: Int, playlists: List<Playlist>, profiles: List<UserProfile>?, groups: List<Group>?) {
        for (playlist in playlists) {
            // A followed copy carries a link to its original, and that original's owner is looked
            // up instead of the copy's own.
            val ownerId = playlist.link?.ownerId ?: playlist.ownerId
            // The current user's playlists keep whatever owner they already have.
            if (ownerId == currentUserId) continue
            playlist.owner = if (ownerId < 0) {
                groups?.firstOrNull { it.id == -ownerId }?.let { PlaylistOwner(it) }
            } else {
                profiles?.firstOrNull { it.uid == ownerId }?.let { PlaylistOwner(it) }
            } ?: playlist.owner
        }
    }
}
