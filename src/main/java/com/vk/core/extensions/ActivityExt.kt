package com.vk.core.extensions

import android.app.Activity
import android.app.Application
import android.os.Bundle
import libs.base.lifecycle.ActivityLifecycleListener
import androidx.annotation.ColorInt

object ActivityExt {
    @JvmStatic
    fun isDestroyedOrFinishing(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed
}

fun Activity.setStatusBarColor(@ColorInt color: Int) {
    window.statusBarColor = color
}

/** The listener hears this activity's destruction, once; it is dropped after that. */
fun Activity.addLifecycleListener(listener: ActivityLifecycleListener) {
    val activity = this
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(a: Activity) {
            if (a === activity) {
                activity.application.unregisterActivityLifecycleCallbacks(this)
                listener.onActivityDestroyed()
            }
        }

        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityStarted(a: Activity) = Unit
        override fun onActivityResumed(a: Activity) = Unit
        override fun onActivityPaused(a: Activity) = Unit
        override fun onActivityStopped(a: Activity) = Unit
        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) = Unit
    })
}
