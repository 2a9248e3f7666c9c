/*
 * Exception command holding a nullable message; generated equality compares only that message.
 */
package com.vk.audioipc.communication.u.b.e.d

import com.vk.audioipc.communication.commands.ExceptionServiceCmd

data class OnIllegalActionExceptionCmd(val message: String?) : ExceptionServiceCmd
