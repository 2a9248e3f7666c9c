package com.vk.music.player

/**
 * Debug settings of the player process that a client may switch; they cross by name.
 */
enum class LocalSetting {
    ENABLE_ALL_LOGS,
    ENABLE_IMMEDIATE_SEND_ANALYTICS;

    companion object {
        @JvmStatic
        fun fromName(name: String?): LocalSetting? = values().firstOrNull { it.name == name }
    }
}
