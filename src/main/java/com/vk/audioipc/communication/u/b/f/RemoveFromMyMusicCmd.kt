/*
 * ServiceCmd data class carrying one nullable secureMid; two commands are equal when the strings
 * match.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd

data class RemoveFromMyMusicCmd(val secureMid: String?) : ServiceCmd
