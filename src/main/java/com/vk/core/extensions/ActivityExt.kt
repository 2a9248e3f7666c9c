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

/** Tells [listener] of this activity's destruction, through the application's lifecycle callbacks. */
fun Activity.addLifecycleListener(listener: ActivityLifecycleListener) {
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(activity: Activity) {
            if (activity === this@addLifecycleListener) {
                application.unregisterActivityLifecycleCallbacks(this)
                listener.onActivityDestroyed()
            }
        }

        override fun onActivityCreated(activity: Activity, state: Bundle?) = Unit
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityResumed(activity: Activity) = Unit
        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
    })
}
