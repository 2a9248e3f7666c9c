package com.vk.common.links

/**
 * Told how opening a link ended: opened, failed with an error, or not handled (the caller falls
 * back to a web view or the browser).
 */
interface OpenCallback {
    fun onSuccess()

    fun onError(error: Throwable)

    /**
     * The form without an error, used where there is no Throwable, as when a short link has no
     * usable target.
     */
    fun onError()
}
