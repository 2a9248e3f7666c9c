package com.vk.httpexecutor.api.exceptions

import java.io.IOException

/**
 * Exception that signals that a redirect has been encountered.
 */
class HttpRedirectException(message: String? = null) : IOException(message) {

    companion object {

        /**
         * Kept constant so serialized instances stay compatible across builds.
         */
        private const val serialVersionUID = 4959024491234703859L
    }
}
