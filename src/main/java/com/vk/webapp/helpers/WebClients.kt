package com.vk.webapp.helpers

import android.webkit.WebViewClient
import androidx.webkit.WebSettingsCompat
import com.vk.core.ui.themes.VKThemeHelper

/**
 * The app's base web view client: the page callbacks are the platform's, and the screens that
 * load pages override the ones they follow.
 */
open class WebClients : WebViewClient() {

    /** The pages' force-dark setting: on under the dark theme. */
    open fun forceDarkMode(): Int =
        if (VKThemeHelper.isDarkTheme()) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF
}
