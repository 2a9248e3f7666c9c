/*
 * Navigation bar appearance choices: fixed light, fixed dark, or dynamic.
 */
package com.vk.core.ui.themes;

public enum NavigationBarStyle {
    LIGHT,

    DARK,

    DYNAMIC
}
