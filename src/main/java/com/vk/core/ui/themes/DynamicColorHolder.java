/*
 * Holds a color resolved from a theme attribute and re-resolves it lazily whenever VKThemeHelper
 * reports a theme version different from the one cached.
 */
package com.vk.core.ui.themes;

import androidx.annotation.AttrRes;

/**
 * Dynamically loads color by given attribute resource id and reloads it once the theme changes.
 */
public final class DynamicColorHolder {
    private int cachedThemeVersion;
    private int cachedColor;
    private int attrRes;

    public DynamicColorHolder(@AttrRes int attrRes) {
        this.attrRes = attrRes;
        this.cachedThemeVersion = VKThemeHelper.getThemeVersion();
        this.cachedColor = VKThemeHelper.resolveColor(this.attrRes);
    }

    public final int getColor() {
        // Comparing versions on each read means a theme change is picked up on the next call,
        // without any listener.
        if (this.cachedThemeVersion != VKThemeHelper.getThemeVersion()) {
            this.cachedThemeVersion = VKThemeHelper.getThemeVersion();
            this.cachedColor = VKThemeHelper.resolveColor(this.attrRes);
        }

        return this.cachedColor;
    }

    public final void setAttrRes(@AttrRes int value) {
        this.attrRes = value;
        // The cached version is left unchanged here, so a pending theme change still triggers one
        // more resolve on the next getColor.
        this.cachedColor = VKThemeHelper.resolveColor(this.attrRes);
    }
}
