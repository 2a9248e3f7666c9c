/*
 * Describes a plain URL request for executeHttpUrl; a blank url is rejected at construction.
 */
package com.vk.api.internal

class HttpUrlCall(val url: String, val timeout: Long = 0L, val retryCount: Int = 0, val awaitNetwork: Boolean = false) {

    init {
        if (url.isBlank()) {
            throw IllegalArgumentException("Illegal url value: $url")
        }
    }

}
