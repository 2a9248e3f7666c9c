package com.vk.stats

import android.os.SystemClock
import com.vk.metrics.eventtracking.Event
import com.vk.metrics.eventtracking.VkTracker

/**
 * Time spent in sections of the app. A section is timed from start to stop for each owner
 * screen; each finished span is sent as an "app_use_time" event.
 */
object AppUseTime {

    @Suppress("EnumEntryName")
    enum class Section {
        apps_catalog,
        discover_full,
        friends,
        friends_import_address_book,
        friends_import_facebook,
        friends_import_google,
        friends_import_odnoklassniki,
        friends_import_twitter,
        friends_nearby,
        friends_search,
    }

    /**
     * Keyed by section and the owner's identity hash rather than equals(), so equal owners keep
     * separate spans and no owner is held.
     */
    private val running = HashMap<Pair<Section, Int>, Long>()

    /** Starts timing; a second start for the same owner restarts the span. */
    @JvmStatic
    fun start(section: Section, owner: Any) {
        synchronized(running) {
            // elapsedRealtime ignores clock changes and counts through sleep, so a span stays
            // right when the wall clock is set.
            running[section to System.identityHashCode(owner)] = SystemClock.elapsedRealtime()
        }
    }

    /** Ends the span and sends it; a stop without a start sends nothing. */
    @JvmStatic
    fun stop(section: Section, owner: Any) {
        // Removing under the lock lets only one of two racing stops see the start, so one start
        // sends at most one event.
        val startedAt = synchronized(running) { running.remove(section to System.identityHashCode(owner)) } ?: return
        val spentMs = SystemClock.elapsedRealtime() - startedAt
        // Sent outside the lock. For example, a start at 10000 ms and a stop at 12500 ms send
        // time_ms 2500.
        VkTracker.log(Event.builder().setName("app_use_time").putString("section", section.name).putNumber("time_ms", spentMs).build())
    }

    @JvmStatic
    fun startTracking(section: Section, owner: Any) = start(section, owner)

    @JvmStatic
    fun stopTracking(section: Section, owner: Any) = stop(section, owner)
}
