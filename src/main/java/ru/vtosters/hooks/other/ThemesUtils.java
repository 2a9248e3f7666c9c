package ru.vtosters.hooks.other;

import com.vk.core.ui.themes.VKThemeHelper;

import ui.theme.res.R;

/**
 * Colors of the current theme for code that paints outside the theme binder.
 */
public final class ThemesUtils {
    private ThemesUtils() {}

    public static int getAccentColor() {
        // Resolved on every call, so the result follows a theme change.
        return VKThemeHelper.resolveColor(R.attr.accent);
    }
}
