package com.vk.core.ui.themes;

/**
 * Implemented by objects that apply the current theme themselves.
 */
public interface Themable {

    /**
     * Called when the theme must be applied to this object.
     */
    void applyTheme();
}
