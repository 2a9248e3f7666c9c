package com.vk.core.utils;

/**
 * Four color theme variants, with ordinals 0 to 3 in the order white, normal, light, ultraLight.
 */
public enum ColorTheme {
    white,

    normal,

    light,

    ultraLight
}
