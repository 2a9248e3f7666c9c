package com.vk.core.network

import com.vk.core.network.a.PersistentCookieJar
import com.vk.core.network.a.b.SetCookieCache
import com.vk.core.network.cookies.persistence.SharedPrefsCookiePersistor
import com.vk.core.network.security.NetworkKeyStore
import com.vk.core.util.AppContextHolder
import okhttp3.OkHttpClient

/**
 * The app's shared HTTP client, made on first use; the cookies that servers set are kept across
 * runs.
 */
object Network {
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().cookieJar(PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor()))
            .build()
    }

    private val keyStore: NetworkKeyStore by lazy { NetworkKeyStore(AppContextHolder.context, true) }

    @JvmStatic
    fun getClient(): OkHttpClient = httpClient

    /** The certificates bundled with the app, loaded on first use. */
    @JvmStatic
    fun networkKeyStore(): NetworkKeyStore = keyStore
}
