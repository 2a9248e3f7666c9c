package com.vk.httpexecutor.okhttp.interceptors

import java.net.SocketTimeoutException
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import okhttp3.internal.connection.RealConnection

/**
 * После [maxTimeouts] таймаутов подряд закрывает соединения через пул соединений,
 * а соединение, на котором случился таймаут, больше не переиспользуется.
 * **/
class SocketTimeoutInterceptorFix(private val connectionPool: ConnectionPool) : Interceptor {

    /**
     * Consecutive timeouts, not total: any successful response resets the counter to zero.
     */
    private val maxTimeouts: Int = 3
    @Volatile
    private var timeoutCount: Int = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        // Cast throws ClassCastException if the chain is not RealInterceptorChain.
        val chainReal =  chain as RealInterceptorChain
        try {
            val response = chainReal.proceed(chainReal.request())
            timeoutCount = 0
            return response
        } catch (ex: SocketTimeoutException) {
            // Volatile makes writes visible, but the increment is not atomic, so concurrent
            // timeouts may undercount.
            timeoutCount++
            /**
             *  После таймаута соединение помечается,
             *  чтобы его больше не переиспользовать.
             * **/
            chainReal.exchange().noNewExchangesOnConnection()
            (chainReal.connection() as RealConnection).noNewExchanges()
            // With maxTimeouts 3, the third timeout in a row triggers the pool call, and later
            // timeouts keep triggering it until a success resets the count.
            if (timeoutCount >= maxTimeouts) {
                connectionPool.evictAll()
            }
            // The original exception is always rethrown; this interceptor never swallows a
            // timeout.
            throw ex
        }
    }
}
