/*
 * Command object that carries an optional app package name for an unregister.
 */
package com.vk.audioipc.communication.u.b.g

import com.vk.audioipc.communication.ServiceCmd

data class UnregisterOnServiceCmd(val appPackage: String?) : ServiceCmd
