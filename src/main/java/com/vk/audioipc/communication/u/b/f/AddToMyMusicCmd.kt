/*
 * ServiceCmd data class carrying one secureMid string, which is allowed to be null.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd

data class AddToMyMusicCmd(val secureMid: String?) : ServiceCmd
