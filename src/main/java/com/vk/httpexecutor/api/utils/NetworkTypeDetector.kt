/*
 * Maps the device's active network, as ConnectivityManager reports it, onto NetworkType.
 */
package com.vk.httpexecutor.api.utils

import android.content.Context
import android.net.ConnectivityManager
import com.vk.httpexecutor.api.NetworkType

/** The kind of the network the device is on now. */
class NetworkTypeDetector(private val context: Context) {
    @Suppress("DEPRECATION")
    fun detect(): NetworkType {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
        return when {
            // No connectivity service, no active network, or a network not yet connected all count
            // as NONE; types other than Wi-Fi and mobile fall to OTHER.
            info == null || !info.isConnected -> NetworkType.NONE
            info.type == ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
            info.type == ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
            else -> NetworkType.OTHER
        }
    }
}
