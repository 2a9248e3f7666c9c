/*
 * ServiceCmd data class holding a non-null list of secureMid strings, compared element by element.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd

data class AddToTrackListAsNextCmd(val secureMidList: List<String>) : ServiceCmd
