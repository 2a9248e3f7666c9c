@file:JvmName("ApiErrors")

package com.vk.api.base

import android.util.Log
import android.widget.Toast
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.AppContextHolder
import java.io.IOException

/** The request could not reach the server. */
val Throwable.isConnectionError: Boolean
    get() = this is IOException

/** The server failed for a passing reason (unknown, too frequent, flood, internal): trying later may work. */
val Throwable.isRetryable: Boolean
    get() = this is VKApiExecutionException && code in intArrayOf(1, 6, 9, 10)

/** Tells the user, in a toast, why the request failed. */
fun Throwable.showToastError() {
    // With no app context, no toast is shown.
    val context = AppContextHolder.appContext ?: return
    Toast.makeText(context, ApiUtils.getErrorMessage(context, this), Toast.LENGTH_SHORT).show()
}

fun Throwable.logError() {
    Log.e("Api", "request failed", this)
}
