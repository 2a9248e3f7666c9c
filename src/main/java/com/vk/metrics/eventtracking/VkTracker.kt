package com.vk.metrics.eventtracking

import com.vk.log.L

/**
 * Sends analytics events and non-fatal errors. This build has no remote tracker, so both are
 * written to the app log.
 */
object VkTracker {

    @JvmStatic
    fun log(event: Event) {
        L.d("VkTracker", event.name, event.params, event.trackers)
    }

    /**
     * Tracking and logging an event do the same here.
     */
    @JvmStatic
    fun track(event: Event) = log(event)

    /** Builds the event and sends it to the named trackers. */
    @JvmStatic
    fun log(build: Event.Builder.() -> Unit, trackers: List<String>) {
        // The given trackers replace any that the block set.
        log(Event.builder().apply(build).setTrackers(trackers).build())
    }

    @JvmStatic
    fun logException(error: Throwable) {
        L.e("VkTracker", error)
    }

    /**
     * These aliases all end in the same error log.
     */
    @JvmStatic
    fun logThrowable(error: Throwable) = logException(error)

    @JvmStatic
    fun trackException(error: Throwable) = logException(error)

    @JvmStatic
    fun nonFatal(error: Throwable) = logException(error)

    @JvmStatic
    fun reportException(error: Throwable) = logException(error)
}
