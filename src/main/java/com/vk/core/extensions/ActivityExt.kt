package com.vk.core.extensions

import android.app.Activity
import androidx.annotation.ColorInt

object ActivityExt {
    @JvmStatic
    fun isDestroyedOrFinishing(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed
}

fun Activity.setStatusBarColor(@ColorInt color: Int) {
    window.statusBarColor = color
}
