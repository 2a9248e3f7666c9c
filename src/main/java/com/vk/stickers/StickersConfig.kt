package com.vk.stickers

import com.vk.core.util.Screen

/** Sizes the sticker screens ask the server's pictures in. */
object StickersConfig {
    /** The width of a pack's icon on the panel's tab strip, in pixels (the tab's 48 dp less its padding). */
    @JvmField
    val ICON_SIZE = Screen.dp(32)
}
