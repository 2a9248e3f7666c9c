/*
 * ServiceCmd carrying a LoopMode that may be null; data-class equality compares that value.
 */
package com.vk.audioipc.communication.u.b.e.e

import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.player.LoopMode

data class OnRepeatStateChangedCmd(val state: LoopMode?): ServiceCmd
