package com.vk.core.network

import com.vk.core.network.a.PersistentCookieJar
import com.vk.core.network.a.b.SetCookieCache
import com.vk.core.network.cookies.persistence.SharedPrefsCookiePersistor
import com.vk.core.network.proxy.NetworkProxy
import com.vk.core.network.security.NetworkKeyStore
import com.vk.core.network.security.NetworkTrustManager
import com.vk.core.network.stat.NetworkMetricsReporter
import com.vk.core.network.utils.NetworkEventListener
import com.vk.core.util.AppContextHolder
import okhttp3.OkHttpClient

/**
 * The app's shared HTTP client, made on first use; the cookies that servers set are kept across
 * runs, and each call is measured (NetworkEventListener).
 */
object Network {
    private val httpClient: OkHttpClient by lazy {
        // Built through withProxy, so the shared client follows the proxy and its certificate
        // checks.
        withProxy(OkHttpClient.Builder().cookieJar(PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor())))
            .eventListener(NetworkEventListener(NetworkMetricsReporter { true }))
            .build()
    }

    private val traffic = TrafficMeter()

    private val networkProxy = NetworkProxy()

    /**
     * Lazy: the key store is only read on the first networkKeyStore call.
     */
    private val keyStore: NetworkKeyStore by lazy { NetworkKeyStore(AppContextHolder.context, true) }

    @JvmStatic
    fun getClient(): OkHttpClient = httpClient

    /** The requests of the app's client under way, and their traffic. */
    @JvmStatic
    fun trafficMeter(): TrafficMeter = traffic

    /** The app's proxy; off until it is given settings. */
    @JvmStatic
    fun proxy(): NetworkProxy = networkProxy

    /**
     * Sends the requests the proxy carries to its address, and trusts the app's certificates
     * there.
     */
    @JvmStatic
    fun withProxy(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Changes the builder passed in, then adds the proxy interceptor and host name check.
        NetworkTrustManager.install(builder, networkProxy.trustManager)
        return builder.addInterceptor(networkProxy.interceptor).hostnameVerifier(networkProxy.hostnameVerifier)
    }

    /** The certificates bundled with the app, loaded on first use. */
    @JvmStatic
    fun networkKeyStore(): NetworkKeyStore = keyStore
}
