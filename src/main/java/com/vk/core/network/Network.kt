package com.vk.core.network

import okhttp3.OkHttpClient

/**
 * The app's shared HTTP client, made on first use.
 */
object Network {
    private val httpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    @JvmStatic
    fun getClient(): OkHttpClient = httpClient
}
