/*
 * A ServiceException whose null message is replaced by an empty string; toString gives just the
 * simple class name.
 */
package com.vk.audioipc.core.exception

class NetworkException(message: String? = null) : ServiceException(message ?: "") {

    override fun toString(): String {
        return NetworkException::class.java.simpleName
    }

    companion object {
        const val serialVersionUID = -6493706528254204043L
    }
}
