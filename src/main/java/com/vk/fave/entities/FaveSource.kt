package com.vk.fave.entities

/**
 * Where the bookmarks screen was opened from; a snackbar source is sent as is_from_snackbar.
 */
enum class FaveSource {
    MENU,
    SNACKBAR;

    companion object {
        /** An unknown name gives null. */
        fun fromString(name: String): FaveSource? = values().firstOrNull { it.name == name }
    }
}
