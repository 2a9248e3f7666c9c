/*
 * Rethrows an IllegalArgumentException whose text contains tls, ignoring case, as an IOException
 * that wraps it. Any other IllegalArgumentException is rethrown unchanged.
 */
package com.vk.httpexecutor.okhttp.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

object UnexpectedTlsInterceptorFix : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (ex: IllegalArgumentException) {
            if (ex.toString().contains("tls", true)) {
                throw IOException("Workaround for Android O", ex)
            }
            throw ex
        }
    }
}
