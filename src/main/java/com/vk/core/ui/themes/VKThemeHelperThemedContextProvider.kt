/*
 * Supplier that pairs the application context with the theme id current at call time, so each
 * invocation reflects the latest theme.
 */
package com.vk.core.ui.themes

import com.vk.core.util.AppContextHolder

internal object VKThemeHelperThemedContextProvider : () -> VKThemeHelper.ThemedContext {

    override fun invoke(): VKThemeHelper.ThemedContext {
        val context = AppContextHolder.context
        val themeId = VKThemeHelper.currentThemeId()
        return VKThemeHelper.ThemedContext(context, themeId)
    }
}
