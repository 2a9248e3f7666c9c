/*
 * ServiceCmd data class carrying an optional PauseReason, which may be null.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.player.PauseReason

data class ForcePauseCmd(val reason: PauseReason?) : ServiceCmd
