package com.vk.audioipc.communication.u.b

import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.communication.ServiceCmd

/**
 * Wraps a command that a client, named by its package, asks the service to carry out.
 */
class Request(val packageName: String, cmd: ServiceCmd) : ServiceAction(cmd) {
    /**
     * The client is known by the package its request came from.
     */
    fun clientId(): String = packageName
}
