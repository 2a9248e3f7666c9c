package com.vk.core.ui.themes;

/**
 * Marker for views that the dynamic theme handling ignores.
 */
public interface DynamicThemeIgnored {
}
