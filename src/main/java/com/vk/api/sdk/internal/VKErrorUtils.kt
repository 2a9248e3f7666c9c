/*
 * Turns a raw response body into a VKApiExecutionException. errorOf finds the error object, and
 * toException reads its code, method and message. Execute errors become nested exceptions by the
 * same rule.
 */
package com.vk.api.sdk.internal

import com.vk.api.sdk.exceptions.VKApiExecutionException
import org.json.JSONObject

/** Reads the server's error answer: {"error": {"error_code": .., "error_msg": ..}}. */
class VKErrorUtils {
    companion object {

        /**
         * True only for a body that parses as a JSON object holding an object under "error".
         */
        fun hasError(response: String): Boolean = errorOf(response) != null

        fun exceptionOf(response: String, method: String): VKApiExecutionException {
            // With no error object the exception is built from an empty one, so its code is 0 and
            // its message is empty.
            val error = errorOf(response) ?: JSONObject()
            return toException(error, method)
        }

        private fun toException(error: JSONObject, method: String): VKApiExecutionException {
            // optString gives an empty string when error_text is absent, and the emptiness tests
            // below rely on that.
            val localized = error.optString("error_text")
            // Entries that are not objects are dropped. Each inner error takes its own "method"
            // and falls back to the outer method name. An empty array yields an empty list.
            val inner = error.optJSONArray("execute_errors")?.let { arr ->
                (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }
                    .map { toException(it, it.optString("method", method)) }
            }
            // A user-facing error_text wins over error_msg and sets hasLocalizedMessage; the whole
            // error object goes along as extra.
            return VKApiExecutionException(
                error.optInt("error_code"),
                method,
                localized.isNotEmpty(),
                if (localized.isNotEmpty()) localized else error.optString("error_msg"),
                error,
                inner,
            )
        }

        private fun errorOf(response: String): JSONObject? {
            // Bodies that are not JSON objects, such as arrays or plain text, count as no error
            // and are never parsed.
            if (!response.trimStart().startsWith("{")) return null
            return try {
                JSONObject(response).optJSONObject("error")
            } catch (e: Exception) {
                // A body that starts like an object but fails to parse also counts as no error.
                null
            }
        }
    }
}
