/*
 * Adds stored cookies to each outgoing request and records the cookies from each response. It uses
 * a java.net CookieManager over the given store, which falls back to an in-memory store when the
 * store is null. The headers are merged before chain.proceed, and the response headers are saved
 * after it returns.
 */
package com.vk.httpexecutor.api.k

import com.vk.httpexecutor.api.HttpRequest
import com.vk.httpexecutor.api.HttpRequestExecutor
import com.vk.httpexecutor.api.HttpRequestInterceptor
import com.vk.httpexecutor.api.HttpResponse
import java.net.CookieManager
import java.net.CookieStore
import java.net.URI

class CookieInterceptor(store: CookieStore? = null) : HttpRequestInterceptor {

    private val cookieManager = CookieManager(store, null)

    override fun intercept(
        executor: HttpRequestExecutor,
        chain: HttpRequestInterceptor.Chain
    ): HttpResponse {
        val request = chain.request()
        // URI.create throws IllegalArgumentException if the request url is malformed, so the
        // request is never sent.
        val uri = URI.create(request.url)
        val reqHeaders = request.headers
        val cookieHeaders = cookieManager.get(uri, reqHeaders)
        // Each cookie header returned by the manager replaces any request header with the same
        // key.
        val newRequest = if (cookieHeaders.isNotEmpty()) {
            val headers = reqHeaders.toMutableMap()
            for ((key, values) in cookieHeaders) {
                headers[key] = values
            }
            request.copy(headers = headers)
        } else {
            request
        }
        val response = chain.proceed(newRequest)
        // Nothing is stored if proceed throws, because this line is reached only after proceed
        // returns a response.
        cookieManager.put(uri, response.headers)
        return response
    }
}
