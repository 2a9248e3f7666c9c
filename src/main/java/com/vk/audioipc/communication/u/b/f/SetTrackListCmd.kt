/*
 * ServiceCmd data class carrying a nullable secureMid list together with a required, non-null
 * PlayerMode.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.player.PlayerMode

data class SetTrackListCmd(val secureMidList: List<String>?, val playerMode: PlayerMode) : ServiceCmd
