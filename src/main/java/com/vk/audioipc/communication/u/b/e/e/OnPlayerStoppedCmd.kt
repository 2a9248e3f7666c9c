/*
 * Field-less ServiceCmd; toString returns just the simple class name, and equality stays by
 * instance identity.
 */
package com.vk.audioipc.communication.u.b.e.e

import com.vk.audioipc.communication.ServiceCmd

class OnPlayerStoppedCmd : ServiceCmd {
    override fun toString(): String {
        return OnPlayerStoppedCmd::class.java.simpleName
    }
}
