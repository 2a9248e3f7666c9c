package com.vk.httpexecutor.api

/** Sees, and may change, each request and its response on the way through an executor. */
interface HttpRequestInterceptor {
    /**
     * Either answer here or pass the request on with chain.proceed. The executor is the one
     * running the request.
     */
    fun intercept(executor: HttpRequestExecutor, chain: Chain): HttpResponse

    interface Chain {
        fun request(): HttpRequest

        /** Hands the request to the next interceptor, the last of which runs it. */
        fun proceed(request: HttpRequest): HttpResponse
    }
}
