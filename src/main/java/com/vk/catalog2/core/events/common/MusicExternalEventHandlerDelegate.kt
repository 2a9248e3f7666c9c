package com.vk.catalog2.core.events.common

import com.vk.catalog2.core.events.CatalogCommandsBus

/**
 * The music catalog's outside events. The music holders follow the player themselves, and this
 * slice has no bus of music changes (tracks added or playlists followed answer their callers
 * only), so there is nothing to hear yet.
 */
class MusicExternalEventHandlerDelegate(bus: CatalogCommandsBus) : CatalogExternalEventsAdapter(bus) {
    /**
     * Nothing is subscribed, so this delegate never posts a command to the bus.
     */
    override fun subscribe() = Unit
}
