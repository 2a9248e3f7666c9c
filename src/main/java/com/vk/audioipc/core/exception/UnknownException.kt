/*
 * A ServiceException storing a null message as an empty string; toString yields only the simple
 * class name.
 */
package com.vk.audioipc.core.exception

class UnknownException(message: String? = null) : ServiceException(message ?: "") {

    override fun toString(): String {
        return UnknownException::class.java.simpleName
    }

    companion object {
        const val serialVersionUID = -3335326197693135108L
    }
}
