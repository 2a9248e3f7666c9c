package com.vk.httpexecutor.api

import com.vk.httpexecutor.api.utils.get

data class HttpRequest(val method: HttpMethod,
                       val url: String,
                       val headers: Map<String, List<String>> = mapOf(),
                       val body: HttpRequestBody? = null) {

    fun isHttps() = url.startsWith("https://")

    /**
     * Header lookup is case-insensitive, matching HTTP header semantics.
     */
    fun getHeader(name: String) = headers.get(name, true)

    fun isHttp() = url.startsWith("http://")
}
