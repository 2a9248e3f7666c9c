/*
 * Enum of content kinds keyed by a string id, read back by Target. A null id matches no constant's
 * id, so fromId(null) gives UNKNOWN.
 */
package com.vk.dto.tags

enum class ContentType(val id: String) {

    UNKNOWN(""),
    PHOTO("photo"),
    WALL("wall"),
    ARTICLE("article"),
    STORY("story"),
    VIDEO("video");

    companion object {
        // Unrecognised ids fall back to UNKNOWN
        fun fromId(id: String?): ContentType =
            try {
                values().firstOrNull { it.id == id } ?: UNKNOWN
            } catch (e: Exception) {
                UNKNOWN
            }
    }

}
