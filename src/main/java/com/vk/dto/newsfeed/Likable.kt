package com.vk.dto.newsfeed

/**
 * An item the user can like and repost, with its counters.
 */
interface Likable {
    var isLiked: Boolean
    var likes: Int
    var repostsCount: Int

    /**
     * Takes over the like state and counters of another copy of the same item.
     */
    fun copyFrom(likable: Likable) {
        isLiked = likable.isLiked
        likes = likable.likes
        repostsCount = likable.repostsCount
    }
}
