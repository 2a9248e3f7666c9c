package com.vk.im.engine.internal.sync

import com.vk.im.engine.models.ImBgSyncState

/** The engine's background sync with the server (long poll); stopped before a full reload. */
class ImBgSyncManager {
    /**
     * Volatile so readers on other threads see the latest start or stop.
     */
    @Volatile
    var state = ImBgSyncState.DISCONNECTED
        private set

    fun start() {
        state = ImBgSyncState.CONNECTED
    }

    fun stop() {
        state = ImBgSyncState.DISCONNECTED
    }
}
