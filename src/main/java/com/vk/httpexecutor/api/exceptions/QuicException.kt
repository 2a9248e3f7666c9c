package com.vk.httpexecutor.api.exceptions

import java.net.ProtocolException

/**
 * Signals that an error occurred during an exchange over the QUIC protocol.
 */
class QuicException(message: String? = null) : ProtocolException(message) {

    companion object {

        /**
         * Constant keeps serialized form stable; catchable as ProtocolException or IOException.
         */
        private const val serialVersionUID = 2046440272033359428L
    }
}
