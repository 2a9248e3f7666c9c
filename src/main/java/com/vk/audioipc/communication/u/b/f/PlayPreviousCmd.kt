/*
 * Field-less ServiceCmd whose toString returns just "PlayPreviousCmd"; instances compare by
 * identity.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd

class PlayPreviousCmd : ServiceCmd {
    override fun toString(): String {
        return this::class.java.simpleName
    }
}
