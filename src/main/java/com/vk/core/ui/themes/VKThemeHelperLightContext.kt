/*
 * Supplier that builds a context themed with the light app theme on each call.
 */
package com.vk.core.ui.themes

import android.content.Context

internal object VKThemeHelperLightContext : () -> Context {
    override fun invoke(): Context = VKThemeHelper.createThemedContext(VKTheme.VKAPP_LIGHT)
}
