/*
 * Holds the identity and protocol details of one client and gives it value equality, so two
 * instances with the same fields count as the same client.
 */
package com.vk.audioipc.communication

import com.vk.audioipc.core.communication.ActionSender

class ServiceBinderClient constructor(
    val uid: Int,
    private val deviceId: String?,
    val packageName: String?,
    val actionSender: ActionSender<ServiceAction>?,
    private val applicationVersion: String?,
    private val protocolVersion: Int,
    private val protocolSubVersion: Int
) {
    /**
     * All seven fields take part, so clients that differ only in actionSender or only in protocol
     * sub-version are not equal.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is ServiceBinderClient && (uid == other.uid
                && deviceId == other.deviceId && packageName == other.packageName && actionSender == other.actionSender && applicationVersion == other.applicationVersion && protocolVersion == other.protocolVersion && protocolSubVersion == other.protocolSubVersion)

    /**
     * Combines the same seven fields as equals with multiplier 31, counting null fields as 0, so
     * equal clients hash alike; Int overflow wraps silently.
     */
    override fun hashCode(): Int =
        (((((uid * 31 + (deviceId?.hashCode() ?: 0)) * 31 + (packageName?.hashCode() ?: 0)) * 31 + (actionSender?.hashCode()
            ?: 0)) * 31 + (applicationVersion?.hashCode() ?: 0)) * 31 + protocolVersion) * 31 + protocolSubVersion

    /**
     * Prints one labelled field per line, with null fields shown as "null". The two protocol
     * numbers join as major.minor: for example, 3 and 1 give 3.1.
     */
    override fun toString(): String =
        StringBuilder().apply {
            append("\nServiceBinderClient:\n")
            append(" uid: ")
            append(uid)
            append(" \n")
            append(" deviceID: ")
            append(deviceId)
            append(" \n")
            append(" packageName: ")
            append(packageName)
            append(" \n")
            append(" actionSender: ")
            append(actionSender)
            append(" \n")
            append(" applicationVersion: ")
            append(applicationVersion)
            append(" \n")
            append(" protocolVersion: ")
            append(protocolVersion)
            append('.')
            append(protocolSubVersion)
            append(" \n")
        }.toString()
}
