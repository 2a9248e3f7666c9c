/*
 * Reads network and power state from system services on each call and keeps none of it. Every
 * network query goes through activeNetwork, which is null when the connectivity service or an
 * active network is missing; callers turn that null into false, -1 or 0. internetType combines the
 * connection check, the network type and the mobile type list into one label.
 */
package com.vk.core.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.PowerManager

/**
 * The device's network and power state, read from the system services when asked.
 */
@Suppress("DEPRECATION")
object DeviceState {
    private fun connectivity(): ConnectivityManager? =
        AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private fun power(): PowerManager? =
        AppContextHolder.context.getSystemService(Context.POWER_SERVICE) as? PowerManager

    private fun activeNetwork(): NetworkInfo? = connectivity()?.activeNetworkInfo

    @JvmStatic
    fun isNetworkConnected(): Boolean = activeNetwork()?.isConnected == true

    /** ConnectivityManager.TYPE_* of the active network, -1 without one. */
    @JvmStatic
    fun activeNetworkType(): Int = activeNetwork()?.type ?: -1

    /** TelephonyManager.NETWORK_TYPE_* of the active mobile network, 0 when unknown. */
    @JvmStatic
    fun networkSubtype(): Int = activeNetwork()?.subtype ?: 0

    @JvmStatic
    fun isMobileNetwork(type: Int): Boolean = when (type) {
        // Only these five types count as mobile; TYPE_WIFI, for example, gives false.
        ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN,
        ConnectivityManager.TYPE_MOBILE_HIPRI, ConnectivityManager.TYPE_MOBILE_MMS,
        ConnectivityManager.TYPE_MOBILE_SUPL -> true
        else -> false
    }

    @JvmStatic
    fun isRoaming(): Boolean = activeNetwork()?.isRoaming == true

    /** "wifi", "mobile", "other" or "none" for statistics. */
    @JvmStatic
    val internetType: String
        get() {
            val type = activeNetworkType()
            // Connection is checked first, so an active but unconnected wifi network reports
            // "none", not "wifi".
            return when {
                !isNetworkConnected() -> "none"
                type == ConnectivityManager.TYPE_WIFI -> "wifi"
                isMobileNetwork(type) -> "mobile"
                else -> "other"
            }
        }

    @JvmStatic
    fun isPowerSaveMode(): Boolean = power()?.isPowerSaveMode == true

    /**
     * Idle mode is read only from Marshmallow on; older versions give false without querying the
     * power service.
     */
    @JvmStatic
    fun isDeviceIdleMode(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && power()?.isDeviceIdleMode == true
}
