package com.vk.dto.newsfeed

/**
 * An item the user can like, repost and comment on, with its counters. An item that keeps no
 * comment state answers no comments and ignores the setters.
 */
interface Likable {
    var isLiked: Boolean
    var likes: Int
    var repostsCount: Int

    /**
     * Takes over the like state and counters of another copy of the same item.
     */
    fun copyFrom(likable: Likable) {
        // Only the like and repost state is taken over; comment and view counts are not.
        isLiked = likable.isLiked
        likes = likable.likes
        repostsCount = likable.repostsCount
    }

    fun isCanComment(): Boolean = false

    fun setCanComment(isCanComment: Boolean) {}

    fun isCanRepost(): Boolean = false

    fun getCommentsCount(): Int = 0

    fun setCommentsCount(commentsCount: Int) {}

    fun setViewsCount(viewsCount: Int) {}

    fun setCommentsEnabled(isCanComment: Boolean) {}
}
