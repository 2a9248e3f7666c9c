package com.vk.stickers.bridge

import com.vk.dto.stickers.StickerStockItem

/** Buys sticker packs through the app store's billing; [onBought] runs once a pack is paid. */
interface StickersBridgeBilling {
    /**
     * The app provides this through StickersBridgeProvider, whose billingOrNull is null until it
     * is set.
     */
    fun buy(pack: StickerStockItem, onBought: () -> Unit)
}
