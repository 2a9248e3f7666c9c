/*
 * Stores in shared preferences, per QUIC host, a replacement host and its expiry in wall-clock
 * milliseconds.
 */
package com.vk.httpexecutor.core

import android.content.Context

/** Remembers, until it expires, which host a QUIC host's requests are switched to. */
class CompatHttpRequestExecutorPrefs(context: Context) {
    private val prefs by lazy { context.getSharedPreferences("compat_http_request_executor", Context.MODE_PRIVATE) }

    fun getRedirectHost(quicHost: String): String? {
        val expiresAtMs = prefs.getLong("$quicHost.expires", 0L)
        // A missing expiry reads as 0, so a host never stored gives null. Expiry 10000 read at
        // 10000 has already passed and also gives null.
        return if (System.currentTimeMillis() < expiresAtMs) prefs.getString("$quicHost.host", null) else null
    }

    fun setRedirectHost(quicHost: String, host: String, expiresAtMs: Long) {
        prefs.edit().putString("$quicHost.host", host).putLong("$quicHost.expires", expiresAtMs).apply()
    }
}
