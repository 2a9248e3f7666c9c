package com.vk.core.network

import com.vk.httpexecutor.api.HttpRequestExecutor
import com.vk.httpexecutor.api.HttpRequestInterceptor
import com.vk.httpexecutor.api.HttpResponse
import okhttp3.internal.http.HttpDate

/**
 * Gives TimeProvider the server's time from the Date header of each answer that passes, so the
 * app's server time follows the server's clock rather than the device's.
 */
class ServerTimeInterceptor : HttpRequestInterceptor {
    override fun intercept(executor: HttpRequestExecutor, chain: HttpRequestInterceptor.Chain): HttpResponse {
        val response = chain.proceed(chain.request())
        // Only the first Date header is used; a missing or unparsable one leaves the server time
        // unchanged.
        response.getHeaderValues("Date")?.firstOrNull()?.let { HttpDate.parse(it) }?.let { TimeProvider.setServerTime(it.time) }
        return response
    }
}
