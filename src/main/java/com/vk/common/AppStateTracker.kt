package com.vk.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the app's activities: which one is in front, and when the app goes to the background
 * or comes back. It works once [init] has been called with the application.
 */
object AppStateTracker {

    /** Told on each move between background and foreground. */
    interface Listener {
        /** [timeInBackground] is how long the app was in the background, in ms (0 when leaving). */
        fun onAppStateChanged(timeInBackground: Long, inForeground: Boolean)
    }

    /**
     * Copy-on-write, so a listener can add or remove itself while it is being told.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    private var current: WeakReference<Activity>? = null
    private var started = 0
    /**
     * 0 until the app first goes to the background, so the first start reports 0 ms away.
     */
    private var backgroundSince = 0L
    private var application: Application? = null

    /** Tracks the activities of this application; a second call for the same one does nothing. */
    @JvmStatic
    fun init(application: Application) {
        // Registering the same application twice would count each start and stop twice.
        if (this.application === application) return
        this.application = application
        application.registerActivityLifecycleCallbacks(Callbacks)
    }

    @JvmStatic
    fun addListener(listener: Listener) {
        // Adding the same listener again keeps one entry, so it is told only once.
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** The resumed activity, or the last one resumed while it is not destroyed. */
    @JvmStatic
    fun getCurrentActivity(): Activity? = current?.get()?.takeUnless { it.isFinishing }

    @JvmStatic
    fun currentActivity(): Activity? = getCurrentActivity()

    @JvmStatic
    fun isInForeground(): Boolean = started > 0

    private object Callbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            started++
            if (started == 1) {
                // Example: stopped at 10000 ms and started at 13500 ms of elapsedRealtime gives
                // 3500 ms away.
                val away = if (backgroundSince > 0) SystemClock.elapsedRealtime() - backgroundSince else 0L
                listeners.forEach { it.onAppStateChanged(away, true) }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Clamped so that a stop with no matching start cannot push the count below 0.
            started = maxOf(0, started - 1)
            if (started == 0) {
                backgroundSince = SystemClock.elapsedRealtime()
                listeners.forEach { it.onAppStateChanged(0L, false) }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // Held weakly so the tracker does not keep a destroyed activity alive.
            current = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Only the tracked activity clears the reference; another activity's destruction
            // leaves it.
            if (current?.get() === activity) current = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
