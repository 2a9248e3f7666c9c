package com.vk.httpexecutor.api.utils

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device's network is a roaming one. */
class RoamingDetector(private val context: Context) {
    /**
     * No service or no active network counts as not roaming.
     */
    @Suppress("DEPRECATION")
    fun isRoaming(): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isRoaming ?: false
}
