package com.vk.httpexecutor.api.exceptions

import java.io.IOException

/**
 * Signals that no network is available for a connection.
 */
class NoNetworkException(message: String? = null) : IOException(message) {

    companion object {

        /**
         * Kept constant so previously serialized instances still deserialize.
         */
        private const val serialVersionUID = -2672967292775982735L
    }
}
