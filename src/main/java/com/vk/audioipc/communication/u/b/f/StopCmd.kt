/*
 * Field-less ServiceCmd whose toString returns just "StopCmd"; instances compare by identity.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd

class StopCmd : ServiceCmd {
    override fun toString(): String {
        return this::class.java.simpleName
    }
}
