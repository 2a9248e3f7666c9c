package com.vk.catalog2.core.api.dto

/**
 * The kind of object a catalog item stands for, as the server names it in "content_type".
 */
enum class ContentType {
    VIDEO, CONCERT, ARTIST, PROFILE, USER, GROUP;

    companion object {
        /**
         * Matches the constant's name ignoring case, so "video" gives VIDEO; a null or unknown
         * name gives null.
         */
        @JvmStatic
        fun fromString(value: String?): ContentType? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
