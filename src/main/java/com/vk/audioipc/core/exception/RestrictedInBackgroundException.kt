/*
 * A ServiceException whose message defaults to "Restricted in background"; an explicit null is
 * passed through unchanged, and toString gives the simple class name.
 */
package com.vk.audioipc.core.exception

class RestrictedInBackgroundException(message: String? = "Restricted in background"): ServiceException(message) {

    override fun toString(): String {
        return RestrictedInBackgroundException::class.java.simpleName
    }

    companion object {
        const val serialVersionUID = 4761087387730600884L
    }
}
