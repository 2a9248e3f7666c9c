/*
 * A ServiceException that turns a null message into an empty string; toString prints only the
 * simple class name.
 */
package com.vk.audioipc.core.exception

class PermissionException(message: String? = null) : ServiceException(message ?: "") {

    override fun toString(): String {
        return PermissionException::class.java.simpleName
    }

    companion object {
        const val serialVersionUID = -3335326197693135108L
    }
}
