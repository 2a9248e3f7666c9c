package com.vk.fave.entities

import com.vk.stat.scheme.SchemeStat.EventScreen

/**
 * The kinds of bookmarks; [key] is the server's "item_type" name.
 */
enum class FaveType(val key: String) : FaveContentType {
    POST("post"),
    ARTICLE("article"),
    LINK("link"),
    VIDEO("video"),
    PRODUCT("product"),
    PODCAST("podcast"),
    NARRATIVE("narrative");

    val apiName: String get() = key

    override val id: String get() = key

    /** The screen a typed bookmarks list is tracked as; the stats scheme has none of its own. */
    fun toEventScreen(): EventScreen = EventScreen.NOWHERE
}
