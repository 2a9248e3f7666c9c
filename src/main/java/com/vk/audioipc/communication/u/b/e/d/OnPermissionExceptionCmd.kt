/*
 * Exception command carrying a nullable message, which appears in its generated toString output.
 */
package com.vk.audioipc.communication.u.b.e.d

import com.vk.audioipc.communication.commands.ExceptionServiceCmd

data class OnPermissionExceptionCmd(val message:String?) : ExceptionServiceCmd
