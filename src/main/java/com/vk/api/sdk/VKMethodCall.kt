package com.vk.api.sdk

/** One API method with its arguments, as the manager sends it. */
open class VKMethodCall(
    /** The method name, naming the call where its errors are handled. */
    val method: String,
    val args: Map<String, String>,
    val version: String? = null,
    val retryCount: Int = 3,
)
