/*
 * Runs the action once per call; the action must return a non-null value.
 */
package com.vk.core.fragments

/**
 * Runnable that invokes the wrapped function.
 */
internal class FunctionRunnable(private val action: () -> Any) : Runnable {
    /**
     * The action's result is discarded.
     */
    override fun run() {
        action.invoke()
    }
}
