/*
 * Each step's call returns a result or throws, and the step around it decides what to do with
 * either.
 */
package com.vk.api.sdk.chain

import com.vk.api.sdk.VKApiManager

/** One step of a call; steps wrap one another and the outermost is run by the manager. */
abstract class ChainCall<T>(val manager: VKApiManager) {
    /**
     * Any exception, not only server errors, may pass out of call to the step around it.
     */
    @Throws(Exception::class)
    abstract fun call(args: ChainArgs): T
}
