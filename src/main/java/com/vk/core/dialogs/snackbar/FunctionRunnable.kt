/*
 * Each run calls the function exactly once, and the function may return null.
 */
package com.vk.core.dialogs.snackbar

/**
 * Wraps a Kotlin function as a Runnable so it can be posted; the function's return value is
 * discarded.
 */
internal class FunctionRunnable(private val function: () -> Any?) : Runnable {

    override fun run() {
        function.invoke()
    }
}
