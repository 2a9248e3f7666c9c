/*
 * Activity helpers for the status bar colour, a check that an activity is going away, and a
 * one-time callback when a given activity is destroyed.
 */
package com.vk.core.extensions

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.ColorInt
import libs.base.lifecycle.ActivityLifecycleListener

object ActivityExt {
    @JvmStatic
    fun isDestroyedOrFinishing(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed
}

fun Activity.setStatusBarColor(@ColorInt color: Int) {
    window.statusBarColor = color
}

/** Tells [listener] when this activity is destroyed; it is told once and then let go. */
fun Activity.addLifecycleListener(listener: ActivityLifecycleListener) {
    val activity = this
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(a: Activity) {
            // Callbacks registered on the application hear every activity, so only this instance
            // counts.
            if (a !== activity) return
            // Unregistering before the call means the callback fires once and no longer holds the
            // activity or the listener.
            a.application.unregisterActivityLifecycleCallbacks(this)
            listener.onActivityDestroyed()
        }

        override fun onActivityCreated(a: Activity, state: Bundle?) = Unit
        override fun onActivityStarted(a: Activity) = Unit
        override fun onActivityResumed(a: Activity) = Unit
        override fun onActivityPaused(a: Activity) = Unit
        override fun onActivityStopped(a: Activity) = Unit
        override fun onActivitySaveInstanceState(a: Activity, state: Bundle) = Unit
    })
}
