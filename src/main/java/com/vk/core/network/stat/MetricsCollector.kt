/*
 * Fills shared request-metrics objects with device and proxy context. The network type comes from
 * the connectivity state, the proxy mode and host from Network.proxy(), and the roaming and
 * power-save flags from DeviceState. collect() is called once per request and uses an atomic
 * counter to do this work only on selected calls. fillCommonFields() can also be called directly
 * to refresh the proxy, network and background fields.
 */
package com.vk.core.network.stat

import android.net.ConnectivityManager
import com.vk.core.network.Network
import com.vk.core.util.DeviceState
import com.vk.stat.scheme.SchemeStat.TypeNetworkCommon.NetworkType
import com.vk.stat.scheme.SchemeStat.TypeNetworkCommon.VkProxyMode
import okhttp3.Protocol
import java.util.concurrent.atomic.AtomicLong

class MetricsCollector {

    private val requestCounter = AtomicLong()

    /**
     * Re-evaluated on every read. Wi-Fi is checked first; on a mobile network, each listed subtype
     * number maps to its enum value and any other number gives UNKNOWN. Connections that are
     * neither give OTHER.
     */
    private val networkType: NetworkType
        get() {
            val type = DeviceState.activeNetworkType()
            return if (type == ConnectivityManager.TYPE_WIFI) {
                NetworkType.WIFI
            } else if (DeviceState.isMobileNetwork(type)) {
                when (DeviceState.networkSubtype()) {
                    1 -> NetworkType.GPRS
                    2 -> NetworkType.EDGE
                    3 -> NetworkType.WCDMA_UMTS
                    4 -> NetworkType.CDMA
                    5 -> NetworkType.CDMAEVDOREV0
                    12 -> NetworkType.CDMAEVDOREVB
                    6 -> NetworkType.CDMAEVDOREVA
                    14 -> NetworkType.EHRPD
                    8 -> NetworkType.HSDPA
                    9 -> NetworkType.HSUPA
                    13 -> NetworkType.LTE
                    else -> NetworkType.UNKNOWN
                }
            } else {
                NetworkType.OTHER
            }
        }

    private val proxyMode: VkProxyMode
        get() {

            val isProxy = Network.proxy().isEnabled()
            val isCookie = Network.proxy().isForcedByCookie()

            // Forced-by-cookie is reported only when the proxy is also enabled; the cookie flag
            // with the proxy off yields OFF.
            return when {
                isProxy && isCookie -> VkProxyMode.FORCED_BY_COOKIE
                isProxy -> VkProxyMode.ON
                else -> VkProxyMode.OFF
            }
        }

    fun fillCommonFields(common: MetricsCommon) {
        common.setProxyMode(proxyMode)

        // The host is written only when the mode just stored is not OFF, and a null host becomes
        // an empty string.
        if (common.getProxyMode() !== VkProxyMode.OFF) {
            val host = Network.proxy().currentProxy().host() ?: ""
            common.setProxyHost(host)
        }

        common.setNetworkType(networkType)

        // The background flag is always written as false.
        common.setBackground(false)
    }

    fun protocolName(protocol: Protocol): String {
        // Any Protocol value not listed here maps to "unknown".
        return when (protocol) {
            Protocol.HTTP_1_0 -> "http/1.0"
            Protocol.HTTP_1_1 -> "http/1.1"
            Protocol.HTTP_2 -> "h2"
            Protocol.QUIC -> "quic"
            else -> "unknown"
        }
    }

    fun collect(common: MetricsCommon) {
        // Each collect() call increments the counter twice. This check therefore matches only on
        // the 64th call, which moves the counter from 126 to 127 and then to 128.
        if (requestCounter.incrementAndGet() == 127L) {
            // Only once, on the odd increment just before the counter reaches 128
            common.setRoaming(DeviceState.isRoaming())
            common.setPowerSaveMode(DeviceState.isPowerSaveMode())

            fillCommonFields(common)
        }
        // This second increment yields only even values, so a multiple of 512 comes up on calls
        // 256, 512, 768 and so on.
        if (requestCounter.incrementAndGet() % 512 == 0L) {
            // Once per 512 counter increments
            fillCommonFields(common)
        }
    }

    companion object
}
