package com.vk.toggle

/**
 * The feature toggles the app knows, each with its stored key and its value before anything is
 * stored.
 */
object Features {
    /**
     * value is the stored key. Renaming it orphans the stored state, and the toggle falls back to
     * its default.
     */
    enum class Type(val value: String, val defaultEnabled: Boolean) {
        FEATURE_MILKSHAKE_FORCE_DISABLED("milkshake_force_disabled", false),
        FEATURE_MUSIC_AUDIO_SERVICE("music_audio_service", true),
        FEATURE_QR_DYNAMIC_FRAME("qr_dynamic_frame", true),
        FEATURE_SEAMLESS_CACHE("seamless_cache", true),
        FEATURE_STORY_CADRE("story_cadre", true),
        FEATURE_VK_APPS_SEARCH("vk_apps_search", true),
        FEATURE_STORY_CLICKABLE_STICKERS("story_clickable_stickers", true),
    }
}
