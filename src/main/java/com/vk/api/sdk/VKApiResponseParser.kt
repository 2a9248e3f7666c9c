/*
 * The callback each API call is given to turn its raw response text into the typed result.
 */
package com.vk.api.sdk

/** Turns a response body into the call's result. */
interface VKApiResponseParser<T> {
    fun parse(response: String): T
}
