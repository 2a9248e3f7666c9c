/*
 * ServiceCmd data class pairing a non-null secureMid with an Int position.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd

data class SetCurrentTrackCmd(val secureMid: String, val position: Int) : ServiceCmd
