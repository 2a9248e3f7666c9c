/*
 * Command with no payload; toString returns its simple class name, and equality is by identity.
 */
package com.vk.audioipc.communication.u.b.e.f

import com.vk.audioipc.communication.ServiceCmd

class OnUnregisterOnServiceCmd : ServiceCmd {

    override fun toString(): String {
        return this::class.java.simpleName
    }

}
