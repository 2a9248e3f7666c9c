/*
 * A ServiceException subtype: a null message becomes an empty string, and toString shows only the
 * simple class name.
 */
package com.vk.audioipc.core.exception

class IllegalActionException(message: String? = null) : ServiceException(message ?: "") {

    override fun toString(): String {
        return IllegalActionException::class.java.simpleName
    }

    companion object {
        const val serialVersionUID = 722451857517603967L
    }
}
