/*
 * Supplier that returns a new ThemeBinder instance every time it is invoked.
 */
package com.vk.core.ui.themes

internal object VKThemeHelperThemeBinder : () -> ThemeBinder {
    override fun invoke() = ThemeBinder()
}
