/*
 * Exception holding the last HTTP status, the URL and optional error fields of a web auth.
 */
package com.vk.auth.api

class VKWebAuthException(private val lastResponseCode: Int, private val lastRequestUrl: String?, val error: String? = null, val errorDescription: String? = null, val errorReason: String? = null) : Exception() {
    fun isSuccessCode(): Boolean {
        // Any 2xx status counts; 302 does not.
        return lastResponseCode in 200..299
    }
    fun isInvalidToken(): Boolean {
        return error == "invalid_token"
    }
}
