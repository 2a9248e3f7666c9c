/*
 * Carries a position, nullable secureMid and two buffering fractions; the 0.0 to 1.0 ranges are
 * lint annotations, not runtime checks.
 */
package com.vk.audioipc.communication.u.b.e.e

import androidx.annotation.FloatRange
import com.vk.audioipc.communication.ServiceCmd

data class OnBufferingProgressChangedCmd(val position: Int, val secureMid: String?, @FloatRange(from = 0.0, to = 1.0) val bufferingPosition: Float, @FloatRange(from = 0.0, to = 1.0) val startBufferingPosition: Float):
    ServiceCmd
