/*
 * Holds timestamps and outcome fields for one HTTP request and turns the timestamps into
 * durations. Callers fill in the start and end fields as the request progresses, then call
 * computeTimings(). That method is the only place the derived times are set. The timestamps must
 * come from the same clock as startTime, which is elapsedRealtime, because the time to first byte
 * subtracts startTime.
 */
package com.vk.core.network.stat

import android.os.SystemClock
import okhttp3.Protocol

class MetricsHttp {
    // Captured when the metrics object is created
    private var startTime = elapsedRealtime()

    // DNS
    var dnsStart: Long = 0
    var dnsEnd: Long = 0

    // connect
    var connectStart: Long = 0
    var connectEnd: Long = 0

    // handshake
    var handshakeStart: Long = 0
    var handshakeEnd: Long = 0

    var requestEnd: Long = 0
    var firstByteStart: Long = 0
    var responseEnd: Long = 0

    // total
    private val totalTime: Int? = null

    /**
     * Stays null until computeTimings() runs, which tells an unmeasured response time apart from
     * 0.
     */
    private var responseTime: Int? = null

    // ttfb
    var ttfbTime: Int = 0
        private set
    var dnsTime: Int = 0
        private set

    var connectTime: Int? = null
        private set

    var handshakeTime: Int? = null
        private set

    // success
    val success: Boolean? = null
    var attempts: Int = 0
    var reused: Boolean = false

    // response
    var responseCode: Int = 0
    var responseSize: Long = 0
    var errorType: String? = null
    var errorMessage: String? = null
    var contentType: String? = null
    val retryAfter: Int? = null

    // protocol
    var keepAlive: Boolean = true
    var protocol: Protocol = Protocol.HTTP_1_1

    var url: String = ""
    var host: String = ""
    var remoteAddress: String? = null

    fun getResponseTime(): Int? {
        return responseTime
    }

    fun getTotalTime(): Int? {
        return totalTime
    }

    fun computeTimings() {
        // Each duration is clamped at 0. For example, dnsStart 500 with dnsEnd still 0 gives
        // max(0, -500), which is 0.
        dnsTime = Math.max(0, (dnsEnd - dnsStart).toInt())
        // This measures firstByteStart minus startTime, the time from creation to the first byte.
        ttfbTime = Math.max(0, (firstByteStart - startTime).toInt())
        connectTime = Math.max(0, (connectEnd - connectStart).toInt())
        // Here the clamp is applied to the Long difference before it is converted to Int, unlike
        // the other lines.
        handshakeTime = Math.max(0, handshakeEnd - handshakeStart).toInt()
        // Response time runs from requestEnd to responseEnd, so it excludes DNS, connect and
        // handshake.
        responseTime = Math.max(0, (responseEnd - requestEnd).toInt())
    }

    // Does nothing; the queue time is ignored
    fun recordQueueTime(queueTime: Long) {
    }

    companion object {

        /**
         * Milliseconds since boot, including deep sleep, so the durations are not affected by
         * wall-clock changes.
         */
        fun elapsedRealtime(): Long {
            return SystemClock.elapsedRealtime()
        }
    }
}
