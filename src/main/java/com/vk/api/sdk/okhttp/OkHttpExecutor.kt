/*
 * Builds method URLs from the configured base, runs requests with a per-call timeout and reads
 * their bodies as text; post and get chain these steps. newBuilder keeps the client's settings and
 * shared pools, so only the call timeout differs, and each request runs on the calling thread.
 */
package com.vk.api.sdk.okhttp

import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

/** Sends the API's HTTP requests through OkHttp to the host that the config names. */
open class OkHttpExecutor(val config: OkHttpExecutorConfig) {

    /**
     * For the method "users.get" this gives the base URL followed by "/method/users.get".
     */
    fun methodUrl(method: String): String = "${config.apiConfig.baseUrl}/method/$method"

    /** The time, in ms, that every call may take on top of its own timeout. */
    fun callTimeoutMs(): Long = config.apiConfig.callTimeoutMs

    /** Runs the request; a timeout of 0 lets it run for as long as OkHttp's own limits allow. */
    fun execute(request: Request, timeoutMs: Long): Response =
        config.client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build().newCall(request).execute()

    /** Reads the whole body as text and closes the response. */
    fun readBody(response: Response): String = response.use { it.body()?.string().orEmpty() }

    /** Posts the values as a form and returns the answer's text. */
    @JvmOverloads
    fun post(url: String, form: Map<String, String>, timeoutMs: Long, tag: RequestTag? = null): String {
        // FormBody encodes each pair, and the fields follow the map's iteration order.
        val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
        // A null tag leaves the request without a RequestTag. An HTTP error status still returns
        // its body text, since only I/O failures throw, and readBody closes the response either
        // way.
        return readBody(execute(Request.Builder().url(url).post(body).tag(RequestTag::class.java, tag).build(), timeoutMs))
    }

    /**
     * A plain GET with the same timeout and tag handling as post.
     */
    @JvmOverloads
    fun get(url: String, timeoutMs: Long, tag: RequestTag? = null): String =
        readBody(execute(Request.Builder().url(url).tag(RequestTag::class.java, tag).build(), timeoutMs))
}
