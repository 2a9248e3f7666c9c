/*
 * Sends each request through OkHttp or Cronet according to two flags read on every call. For
 * authorities listed in quicHosts, it rewrites the authority to a QUIC host. A QUIC attempt that
 * returns an X-Switch-To header, has an unparseable one, or times out stores a redirect host in
 * prefs and re-enters execute, which then targets the stored host. Cache calls delegate to the
 * Cronet executor, while cacheDir itself is managed here.
 */
package com.vk.httpexecutor.core

import android.content.Context
import android.net.Uri
import com.vk.core.util.DeviceState
import com.vk.httpexecutor.api.HttpRequest
import com.vk.httpexecutor.api.HttpRequestExecutor
import com.vk.httpexecutor.api.HttpResponse
import com.vk.httpexecutor.api.exceptions.CauseException
import java.io.File
import java.net.SocketTimeoutException
import java.text.ParseException
import java.util.concurrent.TimeUnit

class CompatHttpRequestExecutor(
    context: Context,
    private val cacheDir: File,
    private val okhttpExecutor: HttpRequestExecutor,
    private val cronetExecutor: HttpRequestExecutor,
    private val cronetEnabled: () -> Boolean,
    private val quicEnabled: () -> Boolean,
    private val quicHosts: Map<String, String>
) : HttpRequestExecutor {

    /**
     * The parsed X-Switch-To value holds the host to switch to and the absolute wall-clock expiry
     * in milliseconds.
     */
    private data class SwitchToHeader(val host: String, val expiresAtMs: Long)

    private val prefs = CompatHttpRequestExecutorPrefs(context)

    private fun replaceAuthority(uri: Uri, authority: String): Uri {
        return uri.buildUpon()
            .encodedAuthority(authority)
            .build()
    }

    private fun defaultExpiryMs(): Long {
        return System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)
    }

    /**
     * Returns null when the header is absent, so the caller keeps the response. When the header
     * has several values, only the last is used.
     */
    private fun parseSwitchToHeader(response: HttpResponse): SwitchToHeader? {
        val value = (response
            .getHeaderValues("X-Switch-To")
            ?.lastOrNull() ?: return null)

        // Throwing here, rather than returning null, makes execute fall back to the original host
        // for an hour. For example, "alt; expires=60" yields host "alt" and an expiry of now plus
        // 60000 ms.
        val result = SWITCH_TO_HEADER_REGEX.find(value)
            ?: throw ParseException("Unable to parse X-Switch-To header '$value'", 0)
        val (host, expiresDeltaSec) = result.destructured
        // A delta too large for Int throws NumberFormatException, which is handled by the same
        // catch as a failed match.
        val expiresAtMs = System.currentTimeMillis() + expiresDeltaSec.toInt() * 1000L

        return SwitchToHeader(host = host.trim(), expiresAtMs = expiresAtMs)
    }

    override fun getName(): String {
        return "compat(okhttp+cronet)"
    }

    /**
     * Only the Cronet executor is cleared before the whole cache directory is deleted.
     */
    override fun clear() {
        cronetExecutor.clear()
        cacheDir.deleteRecursively()
    }

    override fun getCacheDir(): File {
        return cacheDir
    }

    override fun isReady(): Boolean {
        return cronetExecutor.isReady()
    }

    override fun prepareCacheDir(): File {
        cronetExecutor.prepareCacheDir()
        return cacheDir
    }

    override fun releaseCacheDir(): File {
        cronetExecutor.releaseCacheDir()
        return cacheDir
    }

    override fun execute(request: HttpRequest, e: CauseException): HttpResponse {
        // The Cronet flag is checked first, so with Cronet off requests go through OkHttp even
        // when QUIC is enabled.
        val disableCronet = !cronetEnabled()
        val disableQuic = !quicEnabled()
        if (disableCronet) {
            return okhttpExecutor.execute(request, e)
        }

        if (disableQuic) {
            return cronetExecutor.execute(request, e)
        }

        val originalUri = Uri.parse(request.url)
        val originalHost = originalUri.authority!!

        // Ищем QUIC-хост для домена. Не нашли - идём через Cronet напрямую.
        val quicHost = quicHosts[originalHost] ?: return cronetExecutor.execute(request, e)

        // Any stored host skips the QUIC probe below, so the probe runs only when nothing is
        // stored for this QUIC host.
        val detectedQuicHost = prefs.getRedirectHost(quicHost)
        if (detectedQuicHost != null) {
            // A stored host equal to the QUIC host means the QUIC host is preferred, so the
            // request goes there without the fallback header.
            if (detectedQuicHost == quicHost) {
                val preferredUri = replaceAuthority(originalUri, quicHost).toString()
                return cronetExecutor.execute(request.copy(url = preferredUri), e)
            }

            // Запрос на сохранённый хост помечается заголовком X-Fallback-Mode
            val newUri = replaceAuthority(originalUri, detectedQuicHost).toString()
            // Copies the request headers in their original order and adds X-Fallback-Mode,
            // overwriting any same-named header.
            val headers = LinkedHashMap<String, List<String>>().apply {
                putAll(request.headers)
                put("X-Fallback-Mode", listOf("1"))
            }
            val modifiedRequest = request.copy(url = newUri, headers = headers)
            return cronetExecutor.execute(modifiedRequest, e)
        }

        try {
            val quicUri = replaceAuthority(originalUri, quicHost).toString()
            val quicConfig = request.copy(url = quicUri)
            val quicEntry = cronetExecutor.execute(quicConfig, e)

            val shouldRetry = try {
                val switchToHeader = parseSwitchToHeader(quicEntry)
                if (switchToHeader != null) {
                    prefs.setRedirectHost(quicHost, switchToHeader.host, switchToHeader.expiresAtMs)
                    true
                } else {
                    false
                }
            } catch (err: Throwable) {
                // Заголовок не разобран - на час переключаемся на исходный хост
                prefs.setRedirectHost(quicHost, originalHost, defaultExpiryMs())
                true
            }

            if (!shouldRetry) {
                return quicEntry
            }
            // Closes the discarded QUIC response before the recursive execute call. That retry
            // relies on prefs now returning a host for quicHost; if it returned null, the probe
            // would run again.
            quicEntry.close()
        } catch (err: SocketTimeoutException) {
            // Таймаут при доступной сети - на час переключаемся на исходный хост
            if (DeviceState.isNetworkConnected()) {
                prefs.setRedirectHost(quicHost, originalHost, defaultExpiryMs())
            } else {
                // Without connectivity, the timeout reaches the caller and nothing is stored.
                throw err
            }
        }

        // Повторяем запрос с учётом сохранённого хоста
        return execute(request, e)
    }

    companion object {
        /**
         * The lazy group captures everything before "; expires=" as the host, and the trailing
         * semicolon is optional.
         */
        private val SWITCH_TO_HEADER_REGEX = Regex("(.*?); expires=(\\d+);?")
    }
}
