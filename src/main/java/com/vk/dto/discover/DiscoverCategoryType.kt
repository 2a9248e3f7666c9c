package com.vk.dto.discover

/** Kind of a discover category: a block list (DISCOVER) or a full news feed (DISCOVER_FULL). */
enum class DiscoverCategoryType(val key: String) {
    DISCOVER("discover"),
    DISCOVER_FULL("discover_full");

    fun toKey(): String = key

    companion object {
        /**
         * Null for a null or unknown key; callers choose the fallback.
         */
        @JvmStatic
        fun fromKey(key: String?): DiscoverCategoryType? = values().firstOrNull { it.key == key }
    }
}
