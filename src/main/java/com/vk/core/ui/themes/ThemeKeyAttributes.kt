package com.vk.core.ui.themes

/**
 * What a view's stored theme attribute colors: the keys of the theme tag that [ThemeBinder] keeps
 * on a view ([value] is the key).
 */
enum class ThemeKeyAttributes(val value: Int) {
    TEXT_COLOR(0),
    TEXT_COLOR_STATE(1),
    TITLE_COLOR(2),
    BACKGROUND(3),
    BACKGROUND_TINT(4),
    BACKGROUND_RES(5),
    BACKGROUND_DRAWABLE(6),
    IMAGE_DRAWABLE(7),
    IMAGE_COLOR_FILTER(8),
    IMAGE_COLOR_FILTER_MODE(9),
    IMAGE_TINT(10),
    CONTENT_SCRIM(11);

    companion object {
        /** The key of [value], null for an unknown one. */
        fun of(value: Int): ThemeKeyAttributes? = values().firstOrNull { it.value == value }
    }
}
