/*
 * Exception command holding a nullable secureMid rather than a message text.
 */
package com.vk.audioipc.communication.u.b.e.d

import com.vk.audioipc.communication.commands.ExceptionServiceCmd

data class OnTrackRestrictedExceptionCmd(val secureMid: String?) : ExceptionServiceCmd
