/*
 * Measures the DNS time, connect time, time to first byte and total time of OkHttp calls. A call
 * is timed only if collect registered it before its events arrive. The EventListener from
 * getListener must be installed on the client for those events to reach it. On callEnd, the
 * timings go to the call's callback together with the network type and roaming state read at that
 * moment, and the entry is dropped. A failed call is dropped without a callback.
 */
package com.vk.httpexecutor.okhttp

import android.os.SystemClock
import com.vk.httpexecutor.api.HttpMetrics
import com.vk.httpexecutor.api.utils.NetworkTypeDetector
import com.vk.httpexecutor.api.utils.RoamingDetector
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Protocol
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap

/** Times each call from OkHttp's events and hands the timings of a finished call to its callback. */
class MetricsCollector(private val networkTypeDetector: NetworkTypeDetector, private val roamingDetector: RoamingDetector) {

    private class Timings(val callback: (HttpMetrics) -> Unit) {
        /**
         * The total and the time to first byte count from when collect runs, not from OkHttp's
         * callStart.
         */
        val start = SystemClock.elapsedRealtime()
        var dnsStart = 0L
        var dnsMs = 0L
        var connectStart = 0L
        var connectMs = 0L
        /**
         * Stays true unless connectStart fires, which happens only when the call opens a new
         * connection.
         */
        var socketReused = true
        var ttfbMs = 0L
    }

    /**
     * Events for different calls arrive on OkHttp's threads, hence the concurrent map.
     */
    private val calls = ConcurrentHashMap<Call, Timings>()

    fun collect(call: Call, callback: (HttpMetrics) -> Unit) {
        calls[call] = Timings(callback)
    }

    fun getListener(): EventListener = listener

    private val listener = object : EventListener() {
        private fun now() = SystemClock.elapsedRealtime()

        override fun dnsStart(call: Call, domainName: String) {
            calls[call]?.dnsStart = now()
        }

        override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
            calls[call]?.let { it.dnsMs = now() - it.dnsStart }
        }

        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
            calls[call]?.let {
                it.connectStart = now()
                it.socketReused = false
            }
        }

        override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
            calls[call]?.let { it.connectMs = now() - it.connectStart }
        }

        override fun connectionAcquired(call: Call, connection: Connection) {}

        override fun responseHeadersStart(call: Call) {
            // Example: collect runs at 1000 ms elapsed and the headers start at 1180, so ttfbMs is
            // 180.
            calls[call]?.let { it.ttfbMs = now() - it.start }
        }

        override fun callEnd(call: Call) {
            val t = calls.remove(call) ?: return
            t.callback(
                HttpMetrics(
                    networkTypeDetector.detect(), roamingDetector.isRoaming(), t.socketReused,
                    t.dnsMs, t.connectMs, t.ttfbMs, now() - t.start
                )
            )
        }

        override fun callFailed(call: Call, ioe: java.io.IOException) {
            calls.remove(call)
        }
    }
}
