/*
 * Logs screen switches and fans them out to every registered listener; the other tracking events
 * are only logged here.
 */
package com.vk.core.ui.tracking.internal

import com.vk.core.ui.v.UiTrackingScreenSwitchListener
import com.vk.core.ui.v.UiTrackingScreen
import com.vk.core.ui.v.j.UiItemClicked
import com.vk.core.ui.v.j.UiItemViewed
import com.vk.log.L
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the tracker's events on: screen switches to the registered listeners (the screen holder
 * among them), the rest to the log, the statistics' sink in this build.
 */
class UiNotifyManager : UiTrackingScreenSwitchListener {

    /**
     * Copy-on-write: forEach iterates a snapshot, so a listener may add or remove listeners during
     * dispatch without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<UiTrackingScreenSwitchListener>()

    /**
     * Returns the live list rather than a copy, so callers register and unregister by mutating it.
     */
    fun listeners(): MutableList<UiTrackingScreenSwitchListener> = listeners

    override fun notifyScreenSwitched(from: UiTrackingScreen?, to: UiTrackingScreen, forward: Boolean) {
        L.debug("screen $from -> $to, forward=$forward")
        listeners.forEach { it.notifyScreenSwitched(from, to, forward) }
    }

    fun onScreenTrackingStarted(screen: UiTrackingScreen) = L.debug("tracking started on $screen")

    fun onTrackingStarted() = L.debug("tracking started")

    fun onTrackingStopped() = L.debug("tracking stopped")

    fun onAppForeground() = L.debug("app in foreground")

    fun onAppBackground() = L.debug("app in background")

    fun onItemClicked(click: UiItemClicked) = L.debug("clicked ${click.click} on ${click.screen}")

    fun onItemViewed(viewed: UiItemViewed) =
        L.debug("viewed ${viewed.item} on ${viewed.screen} at ${viewed.position}, ${viewed.endTime - viewed.startTime} ms")
}
