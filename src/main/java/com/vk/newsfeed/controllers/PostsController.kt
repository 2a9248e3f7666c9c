package com.vk.newsfeed.controllers

import android.content.Context
import com.vk.api.base.ApiRequest
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.entries.Post
import com.vk.log.L
import org.json.JSONObject

/** Actions on the feeds' posts. */
object PostsController {

    /**
     * Likes the post (likes.add) or takes the like back (likes.delete). The post shows its new state
     * at once; a failed request puts the old one back and calls onRetry.
     */
    @JvmStatic
    fun toggleLike(likable: Likable, liked: Boolean, context: Context, ref: String?, onRetry: () -> Unit, trackCode: String?) {
        val post = likable as? Post ?: return
        val before = likable.isLiked to likable.likes
        likable.isLiked = liked
        likable.likes = maxOf(0, likable.likes + if (liked) 1 else -1)
        val request = object : ApiRequest<Int>(if (liked) "likes.add" else "likes.delete") {
            override fun parse(response: JSONObject): Int = response.getJSONObject("response").getInt("likes")
        }
        request.param("type", "post").param("owner_id", post.ownerId).param("item_id", post.postId)
        ref?.let { request.param("ref", it) }
        trackCode?.let { request.param("track_code", it) }
        request.toUiObservable().subscribe({ likable.likes = it }, { e ->
            L.error(e)
            likable.isLiked = before.first
            likable.likes = before.second
            onRetry()
        })
    }
}
