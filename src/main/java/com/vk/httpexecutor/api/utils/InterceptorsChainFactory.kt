/*
 * Builds the chain an executor runs a request through, with each step pointing at the next
 * interceptor.
 */
package com.vk.httpexecutor.api.utils

import com.vk.httpexecutor.api.HttpRequest
import com.vk.httpexecutor.api.HttpRequestExecutor
import com.vk.httpexecutor.api.HttpRequestInterceptor
import com.vk.httpexecutor.api.HttpResponse

object InterceptorsChainFactory {
    /** The chain that passes the request through the interceptors in order; the last must answer it. */
    @JvmStatic
    fun create(executor: HttpRequestExecutor, request: HttpRequest, interceptors: List<HttpRequestInterceptor>): HttpRequestInterceptor.Chain =
        Chain(executor, request, interceptors, 0)

    private class Chain(
        private val executor: HttpRequestExecutor,
        private val request: HttpRequest,
        private val interceptors: List<HttpRequestInterceptor>,
        private val index: Int,
    ) : HttpRequestInterceptor.Chain {
        override fun request() = request

        // Each proceed hands a fresh chain with index + 1 to the current interceptor. Example with
        // two interceptors: the first proceed calls interceptor 0, whose proceed calls interceptor
        // 1, and if that one also proceeds, the check throws IllegalStateException.
        override fun proceed(request: HttpRequest): HttpResponse {
            check(index < interceptors.size) { "no interceptor answered the request" }
            return interceptors[index].intercept(executor, Chain(executor, request, interceptors, index + 1))
        }
    }
}
