/*
 * Collects per-call timing and size data from OkHttp event callbacks and reports it. The listener
 * exposed as eventListener creates a MetricsHttp record in activeRequests on callStart, keyed by
 * the Call. Later callbacks stamp times from MetricsHttp.elapsedRealtime() on that record. On
 * callEnd the record is removed, its timings are computed and it goes to reportMetrics.
 * reportMetrics merges it with device-wide fields from MetricsCollector into a TypeNetworkCommon
 * event sent through Stat, and updates the counters of a lazily created
 * PeriodicalPerfStorageWriter for URLs accepted by urlFilter.
 */
package com.vk.core.network.stat

import androidx.annotation.GuardedBy

import app.core.lifecycle.AppLifecycleDispatcher

import com.vk.metrics.reporters.PerformanceReporter
import com.vk.stat.Stat
import com.vk.stat.scheme.SchemeStat.TypeNetworkCommon

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap

import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class NetworkMetricsReporter(
    private val urlFilter: (url: String) -> Boolean
) {

    private inner class MetricsEventListener : EventListener() {
        /**
         * Removing the entry keeps the map from growing. computeTimings must run before
         * reportMetrics, because reportMetrics reads the derived durations.
         */
        override fun callEnd(call: Call) {
            val metrics = activeRequests[call]
            activeRequests.remove(call)
            if (metrics != null) {
                metrics.computeTimings()
                reportMetrics(metrics)
            }
        }

        /**
         * Every later callback looks the call up here. For a call whose callStart was never seen,
         * those lookups return null and the safe calls do nothing.
         */
        override fun callStart(call: Call) {
            val metrics = MetricsHttp()
            val request = call.request()

            metrics.host = request.url().host()
            metrics.url = request.url().toString()
            // A missing header is stored as an empty string.
            metrics.contentType = request.header("Content-Type") ?: ""

            activeRequests[call] = metrics
        }

        override fun requestBodyStart(call: Call) {}

        override fun requestHeadersStart(call: Call) {
            // The queue time is recorded from the moment request headers start being written.
            activeRequests[call]?.recordQueueTime(MetricsHttp.elapsedRealtime())
        }

        override fun responseBodyStart(call: Call) {
            val metrics = activeRequests[call]
            metrics?.firstByteStart = MetricsHttp.elapsedRealtime()
        }

        override fun responseHeadersStart(call: Call) {
            val metrics = activeRequests[call]
            metrics?.requestEnd = MetricsHttp.elapsedRealtime()
        }

        override fun secureConnectStart(call: Call) {
            activeRequests[call]?.handshakeStart = MetricsHttp.elapsedRealtime()
        }

        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?) {
            val metrics = activeRequests[call]
            val type = proxy?.type()

            if (metrics != null) {
                metrics.dnsStart = MetricsHttp.elapsedRealtime()
                // any proxy other than a direct connection counts
                metrics.reused = type != null && type !== Proxy.Type.DIRECT
                if (metrics.reused) metrics.errorMessage = proxy.toString()
                // Only calls that open a new connection reach this callback, so such calls are
                // reported as not keep-alive. Other calls keep whatever value MetricsHttp starts
                // with.
                metrics.keepAlive = false
            }
        }

        override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?, protocol: Protocol?, ex: IOException) {}

        override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?, protocol: Protocol?) {
            activeRequests[call]?.dnsEnd = MetricsHttp.elapsedRealtime()
        }

        override fun responseBodyEnd(call: Call, byteCount: Long) {
            val metrics = activeRequests[call]
            if (metrics != null) {
                metrics.responseEnd = MetricsHttp.elapsedRealtime()
                // byteCount is the body size OkHttp reports, and it later feeds the traffic
                // counters.
                metrics.responseSize = byteCount
            }
        }

        override fun requestBodyEnd(call: Call, byteCount: Long) {}

        override fun secureConnectEnd(call: Call, handshake: Handshake?) {
            val metrics = activeRequests[call]
            metrics?.handshakeEnd = MetricsHttp.elapsedRealtime()
        }

        override fun dnsStart(call: Call, hostname: String?) {
            val metrics = activeRequests[call]
            metrics?.connectStart = MetricsHttp.elapsedRealtime()
        }

        override fun connectionAcquired(call: Call, connection: Connection) {}

        override fun dnsEnd(call: Call, hostname: String, inetAddressList: MutableList<InetAddress>) {
            val metrics = activeRequests[call]
            metrics?.connectEnd = MetricsHttp.elapsedRealtime()
        }

        override fun connectionReleased(call: Call, connection: Connection) {}

        override fun requestHeadersEnd(call: Call, request: Request) {}

        override fun responseHeadersEnd(call: Call, response: Response) {
            val metrics = activeRequests[call]
            val headers = response.headers()
            val code = response.code()
            val protocol = response.protocol()

            if (metrics != null) {
                metrics.errorType = response.handshake()?.tlsVersion()?.javaName() ?: ""
                metrics.remoteAddress = headers.get("Content-Type") ?: ""
                // Traffic accounting below checks the status code against 1..399.
                metrics.responseCode = code
                metrics.protocol = protocol
            }
        }

        /**
         * The record is dropped here without being reported, so a failed call reaches neither Stat
         * nor the storage counters. A following callEnd finds no entry.
         */
        override fun callFailed(call: Call, ex: IOException) {
            activeRequests.remove(call)
        }

    }

    /**
     * This listener must be installed on the OkHttp client; otherwise nothing is recorded.
     */
    val eventListener: EventListener = MetricsEventListener()

    /**
     * Callbacks for different calls can arrive on different threads, so the map is concurrent.
     */
    @GuardedBy("this")
    private val activeRequests = ConcurrentHashMap<Call, MetricsHttp>()

    @GuardedBy("this")
    private val commonMetrics = MetricsCommon()

    private val collector = MetricsCollector()

    /**
     * The writer starts its flush timer in its constructor, so that timer begins only when the
     * first call is reported.
     */
    private val perfStorageWriter: PeriodicalPerfStorageWriter by lazy { PeriodicalPerfStorageWriter(PerformanceReporter.storage()) }

    private fun reportMetrics(metrics: MetricsHttp) {
        // One shared MetricsCommon is refilled on each report, so every event carries the network
        // state at report time.
        collector.fillCommonFields(commonMetrics)

        val networkEvent = TypeNetworkCommon(
            connect_time = metrics.dnsTime,
            dns_time = metrics.connectTime,
            response_code = metrics.responseCode,
            is_keep_alive = metrics.keepAlive,
            protocol_version = collector.protocolName(metrics.protocol),
            host = metrics.host,
            url = metrics.url,
            attempts = metrics.attempts,
            network_type = commonMetrics.networkType,
            is_reused = metrics.reused,
            vk_proxy_mode = commonMetrics.proxyMode,
            is_vpn = commonMetrics.isVpn,
            first_byte_time = metrics.ttfbTime,
            receive_time = metrics.ttfbTime,
            send_time = metrics.getResponseTime(),
            total_time = metrics.getTotalTime(),
            error_type = metrics.errorType,
            error_message = metrics.errorMessage,
            remote_address = metrics.remoteAddress,
            retry_after = metrics.retryAfter,
            content_type = metrics.contentType,
            ssl_handshake_time = metrics.handshakeTime,
            carrier = commonMetrics.carrier,
            operator = commonMetrics.operator,
            proxy_address = commonMetrics.proxyHost
        )

        // The event is sent for every reported call, whether or not urlFilter accepts its URL.
        Stat.newNetworkEvent().apply {
            addNetworkInfo(networkEvent)
        }.send()

        // urlFilter decides only which calls count towards the storage counters.
        if (urlFilter(metrics.url)) {
            perfStorageWriter.requestCount += 1
            // only responses with a code from 1 to 399 add to the traffic
            if (metrics.responseCode in 1..399) {
                perfStorageWriter.foregroundTraffic += metrics.responseSize
                // Successful bytes always add to foregroundTraffic and also add to
                // backgroundTraffic when the app is not in the foreground. For example, a
                // 1000-byte response with code 200 received in the background adds 1000 to both
                // counters. A response with code 404 only raises errorCount.
                if (!AppLifecycleDispatcher.isAppInForeground()) {
                    perfStorageWriter.backgroundTraffic += metrics.responseSize
                }
            } else {
                perfStorageWriter.errorCount += 1
            }
        }
    }
}
