/*
 * ServiceCmd with a position, nullable secureMid and two independent flags; all four fields decide
 * equality.
 */
package com.vk.audioipc.communication.u.b.e.e

import com.vk.audioipc.communication.ServiceCmd

data class OnPauseCmd(val position: Int, val secureMid: String?, val audioFocusLost: Boolean, val transientAudioFocusLost: Boolean):
    ServiceCmd
