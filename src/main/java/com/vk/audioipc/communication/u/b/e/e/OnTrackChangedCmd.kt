/*
 * ServiceCmd with a position, nullable secureMid and a byUser flag, all compared by value.
 */
package com.vk.audioipc.communication.u.b.e.e

import com.vk.audioipc.communication.ServiceCmd

data class OnTrackChangedCmd(val position: Int, val secureMid: String?, val byUser: Boolean) :
    ServiceCmd
