package com.vk.dto.discover

/** Why the discover data is asked for; sent to the server as the request's intent. */
enum class DiscoverIntent {
    INITIAL,
    RELOAD,
    PRELOAD;

    /**
     * Example: PRELOAD gives "preload".
     */
    fun toKey(): String = name.toLowerCase()
}
