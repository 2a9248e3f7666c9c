/*
 * Holds a position, nullable secureMid and playPosition; the 0.0 to 1.0 bound on playPosition is
 * only an annotation and is not enforced.
 */
package com.vk.audioipc.communication.u.b.e.e

import androidx.annotation.FloatRange
import com.vk.audioipc.communication.ServiceCmd

data class OnPlayProgressChangedCmd(val position: Int, val secureMid: String?, @FloatRange(from = 0.0, to = 1.0) val playPosition: Float):
    ServiceCmd
