package com.vk.core.ui.tracking.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.vk.core.ui.v.UiTracker

/**
 * Follows the allowed activities' lifecycle for the tracker: a resumed one becomes the current
 * screen, a stopped one is stored so that its screen can be restored when the app comes back.
 */
class UITrackingActivity(
    application: Application,
    private val notifyManager: UiNotifyManager,
    private val rootActivity: Class<out Activity>,
    private val nestedActivity: Class<out Activity>
) : Application.ActivityLifecycleCallbacks {

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun allowed(activity: Activity) = rootActivity.isInstance(activity) || nestedActivity.isInstance(activity)

    override fun onActivityResumed(activity: Activity) {
        if (allowed(activity)) {
            val screen = UiTrackingUtils.toScreen(activity)
            UiTracker.listener.dispatchScreenChange(null, screen, true)
            notifyManager.onScreenTrackingStarted(screen)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (allowed(activity)) {
            UiTracker.currentScreen()?.let { UiTrackingStorage.saveActivity(it) }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
