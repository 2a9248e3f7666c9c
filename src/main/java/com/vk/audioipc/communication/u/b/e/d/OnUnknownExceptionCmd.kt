/*
 * Exception command with a nullable message; copy() can produce an instance with another message.
 */
package com.vk.audioipc.communication.u.b.e.d

import com.vk.audioipc.communication.commands.ExceptionServiceCmd

data class OnUnknownExceptionCmd(val message:String?) : ExceptionServiceCmd
