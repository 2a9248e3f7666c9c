package com.vk.attachpicker.stickers.reply

import com.vk.core.util.Screen

/**
 * Measures shared by the reply stickers: the card's inset from the sticker's edges, and the
 * larger inset below it, where the card's shadow falls.
 */
class ReplyStickerDelegate {
    companion object {
        val padding: Float = Screen.dp(8).toFloat()
        /**
         * The bottom inset is twice the side one, 16dp against 8dp, leaving room for the card's
         * shadow.
         */
        val bottomPadding: Float = Screen.dp(16).toFloat()
    }
}
