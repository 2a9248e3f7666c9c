/*
 * Answers whether the Milkshake look is on and styles the system bars to match. The toggle is read
 * from FeatureManager only while the volatile cache is null. After that, every thread sees either
 * the cached value or the one pushed by onForceDisabledChanged. isMilkshakeEnabled and isActive
 * return the same answer as isEnabled.
 */
package com.vk.core.ui.themes

import android.os.Build
import android.view.View
import android.view.Window
import com.vk.toggle.FeatureManager
import com.vk.toggle.Features
import ui.theme.res.R

/**
 * The Milkshake design (light headers, flat cards) is on unless its force-disabled toggle is
 * set. The state is read once and then follows onForceDisabledChanged.
 */
object MilkshakeHelper {
    @Volatile
    private var forceDisabled: Boolean? = null

    @JvmStatic
    fun isEnabled(): Boolean {
        // Null means not read yet. Two threads racing here may both query FeatureManager, and the
        // last write wins.
        val disabled = forceDisabled
            ?: FeatureManager.isEnabled(Features.Type.FEATURE_MILKSHAKE_FORCE_DISABLED).also { forceDisabled = it }
        return !disabled
    }

    @JvmStatic
    fun isMilkshakeEnabled(): Boolean = isEnabled()

    @JvmStatic
    fun isActive(): Boolean = isEnabled()

    @JvmStatic
    fun onForceDisabledChanged(disabled: Boolean) {
        forceDisabled = disabled
    }

    /**
     * Colors the status bar with the header background and the navigation bar with the content
     * background, with dark icons over light colors.
     */
    @JvmStatic
    fun applyWindowStyle(window: Window?, statusBar: Boolean, navigationBar: Boolean) {
        if (window == null) return
        // Starts from the current flags so unrelated system UI flags survive; the single write at
        // the end applies both bars at once.
        var flags = window.decorView.systemUiVisibility
        val light = VKThemeHelper.isLightTheme() && isEnabled()
        if (statusBar) {
            window.statusBarColor = VKThemeHelper.resolveColor(R.attr.header_background)
            flags = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        if (navigationBar) {
            window.navigationBarColor = VKThemeHelper.resolveColor(R.attr.background_content)
            // The light navigation bar flag exists from API 26, so older versions get the color
            // without any icon change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                flags = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
        window.decorView.systemUiVisibility = flags
    }
}
