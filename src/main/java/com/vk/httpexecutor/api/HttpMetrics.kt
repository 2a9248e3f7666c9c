/*
 * Immutable per-request network record: connection type, roaming and socket reuse, plus DNS,
 * connect, first-byte and total durations in milliseconds.
 */
package com.vk.httpexecutor.api

data class HttpMetrics(val networkType: NetworkType,
                       val isRoaming: Boolean,
                       val socketReused: Boolean,
                       val dnsTimeMs: Long,
                       val connectTimeMs: Long,
                       val ttfbTimeMs: Long,
                       val totalTimeMs: Long)
