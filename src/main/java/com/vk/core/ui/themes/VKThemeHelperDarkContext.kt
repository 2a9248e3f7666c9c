/*
 * Supplier that builds a context themed with the dark app theme on each call.
 */
package com.vk.core.ui.themes

import android.content.Context

internal object VKThemeHelperDarkContext : () -> Context {
    override fun invoke() = VKThemeHelper.createThemedContext(
        VKTheme.VKAPP_DARK
    )
}
