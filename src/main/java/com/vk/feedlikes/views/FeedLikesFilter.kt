package com.vk.feedlikes.views

import com.vtosters.lite.R

/** A kind of liked content that the liked posts feed shows: its request key and its tab's title. */
class FeedLikesFilter private constructor(val key: String, val titleRes: Int) {
    /**
     * Only these three filters exist; the constructor is private.
     */
    companion object {
        @JvmField
        val ALL = FeedLikesFilter("post,photo", R.string.feed_likes_filter_all)

        @JvmField
        val POSTS = FeedLikesFilter("post", R.string.feed_likes_filter_posts)

        @JvmField
        val PHOTOS = FeedLikesFilter("photo", R.string.feed_likes_filter_photos)

        /**
         * This order is the tabs' order, and the shared selected index points into it.
         */
        @JvmField
        val filters = listOf(ALL, POSTS, PHOTOS)
    }
}
