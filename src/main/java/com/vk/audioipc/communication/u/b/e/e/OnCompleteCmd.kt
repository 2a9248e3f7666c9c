/*
 * Immutable ServiceCmd with a position and nullable secureMid; data-class equality compares both.
 */
package com.vk.audioipc.communication.u.b.e.e

import com.vk.audioipc.communication.ServiceCmd

data class OnCompleteCmd(val position: Int, val secureMid: String?) :
    ServiceCmd
