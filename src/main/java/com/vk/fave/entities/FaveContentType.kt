package com.vk.fave.entities

/**
 * A kind of bookmarks that a category lists; [id] is its lowercase name.
 */
interface FaveContentType {
    val id: String
}
