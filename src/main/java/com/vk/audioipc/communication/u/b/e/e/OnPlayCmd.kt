/*
 * Same shape as OnCompleteCmd: a position and nullable secureMid, compared by value.
 */
package com.vk.audioipc.communication.u.b.e.e

import com.vk.audioipc.communication.ServiceCmd

data class OnPlayCmd(val position: Int, val secureMid: String?) :
    ServiceCmd
