package com.vk.instantjobs

/**
 * A piece of background work that a job manager runs once, after delayMs; key names what it
 * works on, so that jobs for it can be cancelled together.
 */
abstract class InstantJob(val delayMs: Long = 0) {

    /**
     * Null unless a job names what it works on.
     */
    open val key: Any?
        get() = null

    /**
     * Gets the environment its manager was made with.
     */
    abstract fun onExecute(env: Any)
}
