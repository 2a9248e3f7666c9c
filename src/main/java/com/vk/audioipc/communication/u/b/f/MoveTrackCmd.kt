/*
 * ServiceCmd data class carrying a nullable secureMid plus fromPosition and toPosition Int values.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd

data class MoveTrackCmd(val secureMid: String?, val fromPosition: Int, val toPosition: Int) : ServiceCmd
