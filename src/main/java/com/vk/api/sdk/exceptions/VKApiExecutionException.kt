/*
 * Carries one server error from the error parser to whoever catches it, with the nested errors of
 * an execute call when there are any.
 */
package com.vk.api.sdk.exceptions

import org.json.JSONObject

/**
 * The server's error answer to a method: its code, the method, the message, the error object
 * itself, and for execute methods the errors of the inner calls.
 */
open class VKApiExecutionException @JvmOverloads constructor(
    val code: Int,
    val apiMethod: String,
    /** Whether the message was written for the user and may be shown as it is. */
    val hasLocalizedMessage: Boolean,
    val detailMessage: String,
    val extra: JSONObject? = null,
    val executeErrors: List<VKApiExecutionException>? = null,
) : VKApiException(detailMessage) {

    /**
     * False both for a null list and for an empty one; the parser gives an empty list when
     * execute_errors is an empty array.
     */
    fun hasExecuteErrors(): Boolean = !executeErrors.isNullOrEmpty()
}
