/*
 * Wraps one step and calls it again after a short, growing pause when the server answers with
 * error code 6 or 10; any other error or exception passes out at once.
 */
package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.exceptions.VKApiExecutionException

/** Runs the inner step again, up to retries more times, while the server answers a retryable error. */
class InternalErrorRetryChainCall<T>(manager: VKApiManager, private val retries: Int, private val chain: ChainCall<out T>) : ChainCall<T>(manager) {
    override fun call(args: ChainArgs): T {
        // Counts retries already made. Other codes throw before the post-increment runs. With
        // retries = 3, the first three failures wait 100, 200 and 300 ms, and the fourth throws,
        // so there are at most four calls.
        var attempt = 0
        while (true) {
            try {
                return chain.call(args)
            } catch (e: VKApiExecutionException) {
                // 6: too many requests per second, 10: internal server error.
                if ((e.code != 6 && e.code != 10) || attempt++ >= retries) throw e
                // The pause grows with the attempt number, and every attempt gets the same args.
                Thread.sleep(100L * attempt)
            }
        }
    }
}
