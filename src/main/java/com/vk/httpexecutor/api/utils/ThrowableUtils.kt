package com.vk.httpexecutor.api.utils

object ThrowableUtils {
    /** Puts the cause at the end of the error's cause chain, or beside it when the chain is closed. */
    @JvmStatic
    fun addCause(error: Throwable, cause: Throwable) {
        var last = error
        while (last.cause != null && last.cause !== last) {
            last = last.cause!!
        }
        try {
            // This throws when a cause is already set, even one set to null by a constructor. The
            // cause then goes in as suppressed.
            last.initCause(cause)
        } catch (e: IllegalStateException) {
            error.addSuppressed(cause)
        }
    }
}
