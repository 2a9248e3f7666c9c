/*
 * ServiceCmd data class carrying exactly one non-null LoopMode value.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.player.LoopMode

data class SetRepeatStateCmd(val state: LoopMode) : ServiceCmd
