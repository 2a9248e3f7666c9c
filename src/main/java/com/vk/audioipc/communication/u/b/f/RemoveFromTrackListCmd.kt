/*
 * ServiceCmd data class pairing a nullable secureMid with an Int position.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd

data class RemoveFromTrackListCmd(val secureMid: String?, val position: Int) : ServiceCmd
