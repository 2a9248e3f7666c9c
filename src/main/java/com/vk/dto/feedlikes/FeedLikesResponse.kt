package com.vk.dto.feedlikes

import com.vk.dto.newsfeed.PhotosLikeGetResponse
import com.vk.dto.newsfeed.entries.NewsEntry

/** A page of the liked posts feed: its posts, where the next page starts, and the liked photos. */
class FeedLikesResponse(
    val items: List<NewsEntry>,
    val nextFrom: String?,
    val photos: PhotosLikeGetResponse?
)
