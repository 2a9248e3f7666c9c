package com.vk.api.base

import android.content.Context
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vtosters.lite.R
import java.io.IOException

/** Turns a failed request into what the user is shown. */
object ApiUtils {

    /** The server's own message for an API error, a network message when it could not be reached. */
    @JvmStatic
    fun getErrorMessage(context: Context, error: Throwable?): String = when {
        // An API error with an empty or missing message falls through to the unknown-error text.
        error is VKApiExecutionException && error.message.orEmpty().isNotEmpty() -> error.message!!
        error is IOException -> context.getString(R.string.api_error_network)
        else -> context.getString(R.string.api_error_unknown)
    }

    /**
     * True only for an API error with exactly this code; network and other failures give false.
     */
    @JvmStatic
    fun checkVkApiCodeError(error: Throwable?, code: Int): Boolean = error is VKApiExecutionException && error.code == code
}
