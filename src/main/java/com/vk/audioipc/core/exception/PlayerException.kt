/*
 * A ServiceException with a null message stored as empty; toString returns only the simple class
 * name, never the message.
 */
package com.vk.audioipc.core.exception

class PlayerException(message: String? = null) : ServiceException(message ?: "") {

    override fun toString(): String {
        return PlayerException::class.java.simpleName
    }

    companion object {
        const val serialVersionUID = -213267252459873931L
    }
}
