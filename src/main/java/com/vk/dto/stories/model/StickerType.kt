/*
 * Lists the story sticker kinds, each paired with the type name used to look it up and a clickable
 * flag that defaults to false.
 */
package com.vk.dto.stories.model

enum class StickerType(val typeName: String, val isClickable: Boolean = false) {
    TEXT("text"),
    STICKER("sticker"),
    EMOJI("emoji"),
    LOTTIE("lottie"),
    PHOTO("photo", true),
    HASHTAG("hashtag", true),
    MENTION("mention", true),
    QUESTION("question", true),
    MUSIC("music", true),
    GEO("place", true),
    GIF("gif"),
    MARKET_ITEM("market_item", true),
    LINK("link", true),
    TIME("time", true),
    OWNER("owner", true),
    REPLY("story_reply", true),
    POST("post", true),
    ANSWER("mention", true), // same type name as MENTION
    POLL("poll", true),
    APP("app", true);

    companion object {

        /**
         * find returns the first match in declaration order, so "mention" resolves to MENTION, and
         * an unknown name returns null.
         */
        fun findByTypeName(typeName: String) = values().find { it.typeName == typeName }
    }
}
