/*
 * ServiceCmd data class pairing a non-null secureMid with an Int position, shaped like
 * SetCurrentTrackCmd.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd

data class UpdateMusicTrackCmd(val secureMid: String, val position: Int) : ServiceCmd
