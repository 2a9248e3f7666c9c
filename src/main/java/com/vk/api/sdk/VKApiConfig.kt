package com.vk.api.sdk

import android.content.Context

/**
 * The API client's settings. The host is a setting: a bare host ("host:port", reached over
 * https) or a base url with its scheme; no address is fixed here.
 */
class VKApiConfig @JvmOverloads constructor(
    val context: Context?,
    val appId: Int,
    val host: String,
    val version: String = "5.131",
    val lang: String = "ru",
    val deviceId: Lazy<String> = lazyOf(""),
    val callTimeoutMs: Long = 20_000L,
    val detectFrequentCalls: Lazy<Boolean> = lazyOf(false),
) {
    /** The base url that every method, ping and upload path is resolved against. */
    val baseUrl: String
        get() = (if (host.contains("://")) host else "https://$host").trimEnd('/')
}
