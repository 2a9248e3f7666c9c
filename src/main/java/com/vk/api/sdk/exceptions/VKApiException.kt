package com.vk.api.sdk.exceptions

/** A failure of an API call. */
open class VKApiException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : Exception(message, cause)
