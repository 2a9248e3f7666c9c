package com.vk.core.extensions

import android.app.Activity
import android.app.Application
import android.os.Bundle
import libs.base.lifecycle.ActivityLifecycleListener

/** Registers the listener for this activity's destruction, through the application's callbacks. */
fun Activity.addLifecycleListener(listener: ActivityLifecycleListener) {
    val activity = this
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(a: Activity) {
            if (a === activity) {
                a.application.unregisterActivityLifecycleCallbacks(this)
                listener.onActivityDestroyed()
            }
        }

        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
    })
}
