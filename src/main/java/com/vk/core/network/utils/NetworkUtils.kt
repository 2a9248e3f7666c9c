/*
 * Reads the device's active network from ConnectivityManager and turns it into short lowercase
 * labels, and classifies requests by URL path. The connectivity manager is fetched from the
 * application context on every access, so each getter reflects the network at the moment it is
 * read. The getters use different vocabularies: networkType reports a missing network as
 * "unknown", connectionType as "none".
 */
package com.vk.core.network.utils

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import com.vk.core.util.AppContextHolder
import okhttp3.Request

object NetworkUtils {

    @JvmStatic
    val networkSubtype: String
        get() {
            val netInfo = connectivityManager.activeNetworkInfo
            // Falls back to "unknown" both when no network is active and when the subtype name is
            // null or empty.
            return if (netInfo != null && !TextUtils.isEmpty(netInfo.subtypeName)) netInfo.subtypeName else "unknown"
        }

    @JvmStatic
    fun isUimRequest(request: Request): Boolean {
        // Plain prefix test on the encoded path: "/uim/send" and "/newuim" match, "/api/uim" does
        // not, and "/uimx" also matches.
        val path = request.url().encodedPath()
        return path.startsWith("/newuim") || path.startsWith("/uim")
    }

    @JvmStatic
    val networkType: String
        get() {
            // -1 when there is no active network
            val type = connectivityManager.activeNetworkInfo?.type ?: -1

            // The -1 fallback from above lands in the first branch, so no active network gives
            // "unknown".
            return when (type) {
                -1 -> "unknown"
                ConnectivityManager.TYPE_WIFI -> "wifi"
                ConnectivityManager.TYPE_MOBILE -> "mobile"
                ConnectivityManager.TYPE_ETHERNET -> "ethernet"
                else -> "other"
            }
        }

    @JvmStatic
    private val connectivityManager: ConnectivityManager
        get() = AppContextHolder.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @JvmStatic
    val connectionType: String
        get() {
            val networkInfo = connectivityManager.activeNetworkInfo
            return if (networkInfo != null) {
                if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    // Exact, case-sensitive subtype matching: "GPRS" or "EDGE" gives "edge", "LTE"
                    // gives "lte", and any other mobile subtype, including a null one, falls
                    // through to "3g".
                    when {
                        "GPRS" == networkInfo.subtypeName || "EDGE" == networkInfo.subtypeName -> EDGE_TYPE
                        "LTE" == networkInfo.subtypeName -> LTE_TYPE
                        else -> MOBILE_TYPE
                    }
                } else if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    WIFI_TYPE
                } else if (networkInfo.type == ConnectivityManager.TYPE_ETHERNET) {
                    ETHERNET_TYPE
                } else {
                    OTHER_TYPE
                }
            } else {
                NO_NETWORK_TYPE
            }
        }

    /**
     * These are the only strings connectionType can return.
     */
    private val LTE_TYPE = "lte"
    private val MOBILE_TYPE = "3g"
    private val EDGE_TYPE = "edge"
    private val WIFI_TYPE = "wifi"
    private val ETHERNET_TYPE = "ethernet"
    private val OTHER_TYPE = "other"
    private val NO_NETWORK_TYPE = "none"

}
