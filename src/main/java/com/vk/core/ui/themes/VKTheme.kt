package com.vk.core.ui.themes

import androidx.annotation.StyleRes
import ui.theme.res.R

/**
 * The app's themes: the style each one applies and whether its backgrounds are light.
 */
enum class VKTheme(@StyleRes val themeResId: Int, private val light: Boolean) {
    VKAPP_LIGHT(R.style.VkLightTheme, true),
    VKAPP_DARK(R.style.VkDarkTheme, false);

    fun isLight(): Boolean = light
}
