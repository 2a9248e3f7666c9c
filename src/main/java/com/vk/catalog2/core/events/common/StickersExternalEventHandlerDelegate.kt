package com.vk.catalog2.core.events.common

import com.vk.catalog2.core.events.CatalogCommandsBus

/**
 * The sticker store's outside events. This slice has no source of sticker-pack changes (a pack is
 * bought through [com.vk.stickers.bridge.StickersBridgeBilling], whose callback the catalog keeps
 * empty), so there is nothing to hear yet.
 */
class StickersExternalEventHandlerDelegate(bus: CatalogCommandsBus) : CatalogExternalEventsAdapter(bus) {
    /**
     * Nothing is subscribed, so this delegate never posts a command to the bus.
     */
    override fun subscribe() = Unit
}
