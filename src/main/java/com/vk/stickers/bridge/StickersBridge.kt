package com.vk.stickers.bridge

import android.content.Context

/** The sticker screens that other parts open. */
interface StickersBridge {
    /**
     * The app provides this through StickersBridgeProvider.stickersBridge.
     */
    fun openGiftDialog(context: Context, stickerId: Int, giftData: GiftData)
}
