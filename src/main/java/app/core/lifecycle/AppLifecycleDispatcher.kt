/*
 * Passes app-to-background notices and activity resumed and destroyed notices from one singleton
 * to its listeners. The first addListener call hooks the Application's activity callbacks and
 * AppStateTracker once; later calls only add the listener.
 */
package app.core.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.vk.common.AppStateTracker
import com.vk.core.util.AppContextHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners when the app goes to the background and when an activity is resumed or
 * destroyed; the foreground state is AppStateTracker's.
 */
object AppLifecycleDispatcher {

    /**
     * Each method has an empty default, so a listener overrides only the events it needs.
     */
    interface Listener {
        fun onAppBackground() {}

        fun onActivityResumed(activity: Activity) {}

        fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Copy-on-write lets callbacks iterate over the listeners while another thread adds one,
     * without a lock.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    private var registered = false

    @JvmStatic
    fun isAppInForeground(): Boolean = AppStateTracker.isInForeground()

    /** The app's activities are followed from the first listener on. */
    @JvmStatic
    fun addListener(listener: Listener) {
        // The lock and the flag make the hooks register once, even when two threads add the first
        // listener at the same time.
        synchronized(this) {
            if (!registered) {
                registered = true
                (AppContextHolder.context.applicationContext as Application).registerActivityLifecycleCallbacks(Callbacks)
                AppStateTracker.addListener(object : AppStateTracker.Listener {
                    override fun onAppStateChanged(timeInBackground: Long, inForeground: Boolean) {
                        // Only the move to the background is passed on; a return to the foreground
                        // is ignored.
                        if (!inForeground) listeners.forEach { it.onAppBackground() }
                    }
                })
            }
        }
        // addIfAbsent keeps a listener that is added twice from hearing each event twice.
        listeners.addIfAbsent(listener)
    }

    /**
     * Only resume and destroy are forwarded; the other lifecycle callbacks do nothing.
     */
    private object Callbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) = listeners.forEach { it.onActivityResumed(activity) }

        override fun onActivityDestroyed(activity: Activity) = listeners.forEach { it.onActivityDestroyed(activity) }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
