/*
 * Rethrows a NullPointerException whose text mentions ssl_session, in any letter case, as an
 * IOException that wraps it. Any other NullPointerException passes through unchanged.
 */
package com.vk.httpexecutor.okhttp.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

object HandshakeNPEInterceptorFix : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (ex: NullPointerException) {
            if (ex.toString().contains("ssl_session", true)) {
                throw IOException("Google Conscrypt bug", ex)
            }
            throw ex
        }

    }
}
