/*
 * ServiceCmd data class holding a list of secureMid strings, compared element by element.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd

data class AddToCurrentTrackListCmd(val secureMidList: List<String>) : ServiceCmd
