/*
 * Bridges outside events into the catalog command bus. subscribe registers a bundle listener with
 * NotificationCenter for event type 9 and then subscribes four delegates, each built around the
 * same bus. unsubscribe removes that listener and unsubscribes the delegates. The listener turns a
 * matching bundle into a CatalogVideoCommand posted on the bus.
 */
package com.vk.catalog2.core.events.common

import android.os.Bundle
import com.vk.core.notifications.NotificationCenter
import com.vk.core.notifications.NotificationListener
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.common.MusicExternalEventHandlerDelegate
import com.vk.catalog2.core.events.commands.CatalogVideoCommand
import com.vk.dto.common.VideoFile
import com.vk.navigation.NavigatorKeys

class VkCatalogExternalEventsCompositeAdapter(bus: CatalogCommandsBus) : CatalogExternalEventsAdapter(bus) {

    /**
     * Built once at construction, and subscribed and unsubscribed in this order.
     */
    private var delegates: List<CatalogExternalEventsAdapter> = listOf(
        VideoExternalEventHandlerDelegate(bus),
        CommunitiesExternalEventHandlerDelegate(bus),
        StickersExternalEventHandlerDelegate(bus),
        MusicExternalEventHandlerDelegate(bus)
    )

    /**
     * Kept in a field so that unsubscribe removes the same instance that subscribe added.
     */
    private val notificationListener: NotificationListener<Bundle> = VideoEventListener(bus)

    override fun subscribe() {
        // The listener is registered for event type 9 only, and the when below repeats that check,
        // so other types do nothing.
        NotificationCenter.getInstance().addListener(9, notificationListener)
        for (delegate in delegates) {
            delegate.subscribe()
        }
    }

    override fun unsubscribe() {
        NotificationCenter.getInstance().removeListener(notificationListener)
        delegates.forEach { it.unsubscribe() }
    }

    /**
     * Reads the video and owner ids from the notification bundle and posts one command for each
     * matching event.
     */
    private class VideoEventListener(private val bus: CatalogCommandsBus) : NotificationListener<Bundle> {
        override fun onNotification(eventType: Int, identifier: Int, data: Bundle?) {
            when (eventType) {
                9 -> {
                    val type: String? = data?.getString(NavigatorKeys.TYPE)
                    // Requires type "video", a non-null bundle and both VIDEO_ID and OWNER_ID keys.
                    // Anything else is dropped without a command.
                    if (type == "video" && data != null && data.containsKey(NavigatorKeys.VIDEO_ID) && data.containsKey(NavigatorKeys.OWNER_ID)) {
                        // The presence check covers VIDEO_ID, the same key that is read here.
                        // getInt returns 0 for a missing key.
                        val vid = data.getInt(NavigatorKeys.VIDEO_ID)
                        val oid = data.getInt(NavigatorKeys.OWNER_ID)
                        // The two ints are combined by VideoFile.createVideoId into the single id
                        // that the command carries.
                        val id = VideoFile.createVideoId(oid, vid)
                        bus.post(CatalogVideoCommand(id))
                    }
                }
                else -> {
                }
            }

        }
    }
}
