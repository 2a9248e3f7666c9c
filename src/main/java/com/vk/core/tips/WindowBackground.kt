package com.vk.core.tips

/**
 * What a tip with an overlay paints around its target: a dim frame with the target cut out at the
 * given insets, or one plain colour.
 */
sealed class WindowBackground {
    class Insets(val inset: Int) : WindowBackground()
    class Color(val color: Int) : WindowBackground()
}
