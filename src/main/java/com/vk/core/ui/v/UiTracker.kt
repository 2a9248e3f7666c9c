/*
 * Serves as the process-wide entry point for UI tracking, wiring one notify manager to the event
 * listener, the background detector, the screen holder and the Listeners object given to
 * activities and screens. Foreground and background switches, tracking start and stop, and screen
 * starts go straight to notifyManager, while dialog and fragment switches go through listener.
 * init must run before holder is read, and it is where the holder joins notifyManager's listeners.
 * path is only read here, through lastScreen, to answer which screen is current.
 */
package com.vk.core.ui.v

import android.app.Activity
import android.app.Application
import android.app.Dialog
import androidx.fragment.app.Fragment
import com.vk.core.ui.tracking.internal.UITrackingActivity
import com.vk.core.ui.tracking.internal.UiNotifyManager
import com.vk.core.ui.tracking.internal.UiTrackingBgDetector
import com.vk.core.ui.tracking.internal.UiTrackingEventListener
import com.vk.core.ui.tracking.internal.UiTrackingPath
import com.vk.log.L
import com.vk.stat.scheme.SchemeStat
import com.vk.stat.scheme.SchemeStatEx

@Suppress("KDocMissingDocumentation")
object UiTracker {

    /**
     * Assigned only by init; reading it earlier throws UninitializedPropertyAccessException, as
     * with any lateinit property.
     */
    lateinit var holder: UiTrackingScreenHolder
        private set

    val notifyManager = UiNotifyManager()

    /**
     * Built around the same notifyManager instance that the rest of this object forwards to.
     */
    val listener = UiTrackingEventListener(notifyManager)

    fun trackingListener(): UiTrackingEventListener = listener

    val path = UiTrackingPath()

    /**
     * Forwards each foreground or background switch to notifyManager; isInBackground reads this
     * detector's state.
     */
    private val bgDetector = UiTrackingBgDetector(object : UiTrackingBgDetector.BackgroundCallback {
        override fun onForeground() {
            notifyManager.onAppForeground()
        }

        override fun onBackground() {
            notifyManager.onAppBackground()
        }
    })

    /**
     * Возвращает [UiTrackingActivityListener] для activity
     */
    fun listenerForActivity(activity: Activity): UiTrackingActivityListener {
        L.debug("get tracking listener on activity=$activity")
        // Every activity receives the same shared Listeners object.
        return Listeners
    }

    fun init(
        application: Application,
        holder: UiTrackingScreenHolder,
        allowedRootActivities: Class<out Activity>,
        allowedNestedActivities: Class<out Activity>
    ) {
        val first = holder.trackedCount()
        val second = SchemeStat.EventScreen.values().size
        L.debug("init screen tracker: tracked $first / $second screens")
        this.holder = holder

        // создаем и устанавливаем callback
        UITrackingActivity(
            application,
            notifyManager,
            allowedRootActivities,
            allowedNestedActivities
        )

        // подключаем holder как слушатель
        this.notifyManager.listeners().add(holder)
    }

    fun currentScreen(): UiTrackingScreen? {
        return path.lastScreen
    }

    fun currentScreenName(): String {
        // Falls back to the NOWHERE name when path has no last screen or that screen has no scheme
        // screen.
        return path.lastScreen?.screen?.let { SchemeStatEx.getName(it) } ?: SchemeStatEx.getName(SchemeStat.EventScreen.NOWHERE)
    }

    fun getScreenListener(): UiTrackingLifecycleListener = Listeners

    fun isInBackground() = bgDetector.isInBackground()

    private object Listeners : UiTrackingActivityListener, UiTrackingLifecycleListener {

        override fun onTrackingStarted() {
            notifyManager.onTrackingStarted()
        }

        override fun onTrackingStopped() {
            notifyManager.onTrackingStopped()
        }

        override fun notifyDialogSwitched(dialog: Dialog, isShown: Boolean) {
            listener.onDialogVisibilityChanged(dialog, isShown)
        }

        override fun notifyFragmentSwitched(hideFragment: Fragment?, showFragment: Fragment?, fromUserAction: Boolean) {
            // A switch with no fragment to show is dropped without notifying the listener.
            listener.onFragmentChanged(hideFragment, showFragment ?: return, fromUserAction)
        }

        override fun onScreenTrackingStarted(screen: UiTrackingScreen) {
            notifyManager.onScreenTrackingStarted(screen)
        }
    }
}
