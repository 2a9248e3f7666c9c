/*
 * Gives every command a single public entry, execute, which only delegates to the subclass's
 * onExecute with the same manager.
 */
package com.vk.api.sdk.internal

import com.vk.api.sdk.VKApiManager

/** A unit of work run through a manager, such as one request or several joined. */
abstract class ApiCommand<Response> {

    /**
     * Exceptions from onExecute are not caught here and reach the caller as they are.
     */
    fun execute(manager: VKApiManager): Response = onExecute(manager)

    @Throws(Exception::class)
    protected abstract fun onExecute(manager: VKApiManager): Response
}
