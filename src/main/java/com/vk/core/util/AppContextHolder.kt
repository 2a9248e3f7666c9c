package com.vk.core.util

import android.content.Context

/**
 * This class is used in order to access global application Context
 */
object AppContextHolder {
    /**
     * Must be assigned before use; reading it earlier throws.
     */
    lateinit var appContext: Context

    /** The same context as appContext, under the name most Kotlin callers read. */
    @JvmStatic
    val context: Context
        get() = appContext
}
