package com.vk.api.sdk.internal

import com.vk.api.sdk.VKApiManager

/** A unit of work run through a manager, such as one request or several joined. */
abstract class ApiCommand<Response> {

    /**
     * Exceptions from b pass through unchanged.
     */
    fun a(manager: VKApiManager): Response = b(manager)

    @Throws(Exception::class)
    protected abstract fun b(manager: VKApiManager): Response
}
