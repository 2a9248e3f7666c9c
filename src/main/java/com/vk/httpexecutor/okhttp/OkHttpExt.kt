/*
 * Copies the executor's request headers, method and body onto an OkHttp Request.Builder, and maps
 * OkHttp's Protocol onto HttpProtocol.
 */
package com.vk.httpexecutor.okhttp

import com.vk.httpexecutor.api.HttpMethod
import com.vk.httpexecutor.api.HttpProtocol
import com.vk.httpexecutor.api.HttpRequest
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody

/** Turns the executor's requests into OkHttp's and OkHttp's protocols into the executor's. */
object OkHttpExt {
    @JvmStatic
    fun applyHeaders(builder: Request.Builder, headers: Map<String, List<String>>) {
        // addHeader appends, so a name with several values becomes several header lines.
        for ((name, values) in headers) {
            values.forEach { builder.addHeader(name, it) }
        }
    }

    @JvmStatic
    fun applyMethodAndBody(builder: Request.Builder, request: HttpRequest) {
        // Built for any method but used only by POST; GET and HEAD send no body.
        val body = request.body?.let { RequestBody.create(MediaType.parse(it.getContentType()), it.getData()) }
        when (request.method) {
            HttpMethod.GET -> builder.get()
            HttpMethod.HEAD -> builder.head()
            // OkHttp's post needs a body, so a POST without one sends an empty body with no
            // content type.
            HttpMethod.POST -> builder.post(body ?: RequestBody.create(null, ByteArray(0)))
        }
    }

    @JvmStatic
    fun toHttpProtocol(protocol: Protocol): HttpProtocol = when (protocol) {
        Protocol.HTTP_1_0 -> HttpProtocol.HTTP_1_0
        Protocol.HTTP_1_1 -> HttpProtocol.HTTP_1_1
        Protocol.HTTP_2, Protocol.H2_PRIOR_KNOWLEDGE -> HttpProtocol.HTTP_2
        Protocol.QUIC -> HttpProtocol.QUIC
        else -> HttpProtocol.UNKNOWN
    }
}
