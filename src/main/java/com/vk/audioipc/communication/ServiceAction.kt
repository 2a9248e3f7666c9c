package com.vk.audioipc.communication

/**
 * A command on its way between the player service and a client, wrapped by its kind: a request,
 * a response or an event.
 */
abstract class ServiceAction(val cmd: ServiceCmd) {
    fun asCmd(): ServiceCmd = cmd

    /**
     * Prints the wrapper's kind and its command, e.g. Request(cmd).
     */
    override fun toString(): String = "${javaClass.simpleName}($cmd)"
}
