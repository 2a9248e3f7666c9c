package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKApiConfig
import okhttp3.OkHttpClient

/** The executor's settings: the API config and the OkHttp client its calls go through. */
class OkHttpExecutorConfig(val apiConfig: VKApiConfig) {
    /**
     * Built on first use; lazy's default lock makes every later call of this config share that one
     * client.
     */
    val client: OkHttpClient by lazy { OkHttpClient() }
}
