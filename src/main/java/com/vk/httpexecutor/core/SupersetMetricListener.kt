/*
 * Turns each finished request's timing metrics into a tracking event and logs it through
 * VkTracker. onMetrics first decides, under the listener's lock, whether this request was a cold
 * start. Only then, and only if metricsEnabled returns true, does it build the event.
 * getMethodName supplies the request's method label.
 */
package com.vk.httpexecutor.core

import android.net.Uri
import androidx.annotation.GuardedBy
import com.vk.httpexecutor.api.HttpMetrics
import com.vk.httpexecutor.api.HttpMetricsListener
import com.vk.httpexecutor.api.HttpProtocol
import com.vk.httpexecutor.api.HttpRequest
import com.vk.httpexecutor.api.HttpRequestExecutor
import com.vk.httpexecutor.api.HttpResponse
import com.vk.metrics.eventtracking.Event
import com.vk.metrics.eventtracking.VkTracker

class SupersetMetricListener(
    private val proxyHost: String,
    private val metricsEnabled: () -> Boolean,
) : HttpMetricsListener {

    /**
     * Maps executor name to the protocols already seen on non-reused sockets. Entries are never
     * removed, and a null protocol is recorded like any other value.
     */
    @GuardedBy("this")
    private val protocolsByHost = LinkedHashMap<String, MutableSet<HttpProtocol?>>()

    private fun getMethodName(request: HttpRequest): String {
        val unknown = "unknown"

        // Checked before path parsing, so a long-poll request is always labelled "longpoll"
        // whatever its path is.
        if (isLongPoll(request)) {
            return "longpoll"
        }
        return try {
            // For ".../method/users.get?x=1" the label is "users.get". A URL with no path segments
            // gives "unknown".
            Uri.parse(request.url).lastPathSegment ?: unknown
        } catch (e: Throwable) {
            return unknown
        }
    }

    override fun onMetrics(
        executor: HttpRequestExecutor,
        request: HttpRequest,
        response: HttpResponse,
        metrics: HttpMetrics
    ) {
        // A fresh socket with a protocol not yet seen for this executor counts as a cold start
        val coldStart = synchronized(this) {
            var coldStart = false

            if (!metrics.socketReused) {
                val executor = executor.getName()
                val protocol = response.protocol

                val visitedProtocol = protocolsByHost[executor]?.contains(protocol) ?: false
                if (!visitedProtocol) {
                    protocolsByHost.getOrPut(executor) { HashSet() }
                        .add(protocol)
                }
                coldStart = !visitedProtocol
            }

            coldStart
        }

        // The cold-start bookkeeping above runs even while metrics are off, so a protocol already
        // seen is not reported as cold once metrics are turned on.
        if (!metricsEnabled()) {
            return
        }

        val executor = executor.getName()
        val host = if (request.url.contains(proxyHost, ignoreCase = false)) {
            "prox"
        } else {
            "prod"
        }
        val protocol = response.protocol.toString()
        // Parses the header's first value as an integer: "2" gives 2, while a missing header or a
        // value such as "x" gives 0.
        val fallbackMode = request.getHeader("X-Fallback-Mode")?.firstOrNull()?.toIntOrNull() ?: 0

        val event = Event.newBuilder().apply {
            setName("debug_http_executor_performance")
            // An executor named "a" on a URL that does not contain proxyHost gives "a_prod_"
            // followed by the protocol text.
            putString("executor", "${executor}_${host}_${protocol}")
            putString("protocol", response.protocol.toString())
            putString("protocol_raw", response.protocolRaw)
            putNumber("status_code", response.statusCode)
            putNumber("fallback_mode", fallbackMode)
            putString("network", metrics.networkType.toString())
            putNumber("socket_reused", if (metrics.socketReused) 1 else 0)
            putNumber("cold_start", if (coldStart) 1 else 0)
            putString("method", getMethodName(request))
            putNumber("dns_time", metrics.dnsTimeMs)
            putNumber("connect_time", metrics.connectTimeMs)
            putNumber("ttfb_time", metrics.ttfbTimeMs)
            putNumber("total_time", metrics.totalTimeMs)
            putNumber("v", 7)
            setTrackers(listOf("StatlogTracker", "LoggingTracker"))
        }.build()

        VkTracker.log(
            event
        )
    }
}
