/*
 * Exception command; two instances are equal when their nullable messages match, null included.
 */
package com.vk.audioipc.communication.u.b.e.d

import com.vk.audioipc.communication.commands.ExceptionServiceCmd

data class OnNetworkExceptionCmd(val message:String?) : ExceptionServiceCmd
