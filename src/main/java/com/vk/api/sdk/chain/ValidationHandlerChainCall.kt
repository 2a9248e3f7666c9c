/*
 * Hands every call straight to the step it wraps, with the same args, and adds no step of its own.
 */
package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager

/**
 * The place where the server's validation answers (captcha, confirmation) are handled. No screen
 * for them is part of this program, so the inner step's answer or error is handed on as it is.
 */
class ValidationHandlerChainCall<T>(manager: VKApiManager, private val retries: Int, private val chain: ChainCall<out T>) : ChainCall<T>(manager) {
    override fun call(args: ChainArgs): T = chain.call(args)
}
