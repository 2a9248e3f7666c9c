package com.vk.core.network

import com.vk.core.network.a.PersistentCookieJar
import com.vk.core.network.a.b.SetCookieCache
import com.vk.core.network.cookies.persistence.SharedPrefsCookiePersistor
import okhttp3.OkHttpClient

/**
 * The app's shared HTTP client, made on first use; the cookies that servers set are kept across
 * runs.
 */
object Network {
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().cookieJar(PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor())).build()
    }

    @JvmStatic
    fun getClient(): OkHttpClient = httpClient
}
