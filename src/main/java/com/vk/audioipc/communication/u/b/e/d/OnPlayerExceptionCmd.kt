/*
 * Exception command wrapping a nullable message as its sole data field and component.
 */
package com.vk.audioipc.communication.u.b.e.d

import com.vk.audioipc.communication.commands.ExceptionServiceCmd

data class OnPlayerExceptionCmd(val message:String?) : ExceptionServiceCmd
