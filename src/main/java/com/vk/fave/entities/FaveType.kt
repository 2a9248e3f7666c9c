package com.vk.fave.entities

/**
 * The kinds of bookmarks; [key] is the server's "item_type" name.
 */
enum class FaveType(val key: String) {
    POST("post"),
    ARTICLE("article"),
    LINK("link"),
    VIDEO("video"),
    PRODUCT("product"),
    PODCAST("podcast"),
    NARRATIVE("narrative");

    val apiName: String get() = key
}
