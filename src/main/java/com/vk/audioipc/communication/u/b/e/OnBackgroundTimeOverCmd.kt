package com.vk.audioipc.communication.u.b.e

import com.vk.audioipc.communication.ServiceCmd

/**
 * Signals that the allowed time in background is over.
 */
class OnBackgroundTimeOverCmd : ServiceCmd {
    /**
     * Plain class with no fields, so toString gives just the class name.
     */
    override fun toString() = OnBackgroundTimeOverCmd::class.java.simpleName
}
