/*
 * Describes a web auth GET with its URL, extra timeout, retry count and token key.
 */
package com.vk.auth.api.b

class WebAuthHttpUrlGetCall constructor(val url: String, val timeout: Long = 0, val maxRetries: Int = 3, val tokenKey: String = "access_token") {
    companion object
}
