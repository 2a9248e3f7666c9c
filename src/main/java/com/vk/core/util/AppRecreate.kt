package com.vk.core.util

import android.content.Context
import android.content.Intent
import android.os.Process

/** Starting the app over when its saved state is lost. */
object AppRecreate {
    object ProcessPhoenix {
        /** Opens the launcher activity on a fresh task and ends this process. */
        @JvmStatic
        fun restart(context: Context) {
            // With no launcher activity, it returns without killing the process.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
            // The kill comes after startActivity, so the relaunch has already been requested.
            Process.killProcess(Process.myPid())
        }
    }
}
