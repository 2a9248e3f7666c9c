/*
 * Field-less ServiceCmd whose toString returns just "PlayCmd"; instances compare by identity.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd

class PlayCmd : ServiceCmd {
    override fun toString(): String {
        return this::class.java.simpleName
    }
}
