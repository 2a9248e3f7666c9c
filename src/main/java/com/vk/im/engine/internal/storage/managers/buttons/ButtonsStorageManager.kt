package com.vk.im.engine.internal.storage.managers.buttons

import com.vk.im.engine.models.conversations.BotButtonPositionInfo
import com.vk.im.engine.models.conversations.BotButtonPosition

/** The bot buttons that show loading, and the bot events that they wait for. */
class ButtonsStorageManager {
    private val loading = LinkedHashSet<BotButtonPosition>()
    private val pendingEvents = LinkedHashMap<String, BotButtonPositionInfo>()

    @Synchronized
    fun markLoading(position: BotButtonPositionInfo) {
        loading.add(position as BotButtonPosition)
    }

    @Synchronized
    fun addPendingEvent(eventId: String, position: BotButtonPositionInfo) {
        pendingEvents[eventId] = position
    }

    @Synchronized
    fun getPendingEvent(eventId: String) = pendingEvents[eventId]

    /** The button stops loading; with an event id, that event is no longer awaited. */
    @Synchronized
    fun clearPendingEvent(eventId: String?, position: BotButtonPositionInfo) {
        loading.remove(position)
        if (eventId != null) {
            pendingEvents.remove(eventId)
        }
    }

    @Synchronized
    fun getAllStates(): Collection<BotButtonPosition> = ArrayList(loading)

    @Synchronized
    fun clear() {
        loading.clear()
        pendingEvents.clear()
    }
}
