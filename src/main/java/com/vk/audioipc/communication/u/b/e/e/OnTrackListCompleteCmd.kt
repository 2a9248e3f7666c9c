/*
 * Field-less ServiceCmd whose toString yields only its simple class name; two separate instances
 * are never equal.
 */
package com.vk.audioipc.communication.u.b.e.e

import com.vk.audioipc.communication.ServiceCmd

class OnTrackListCompleteCmd : ServiceCmd {
    override fun toString(): String {
        return OnTrackListCompleteCmd::class.java.simpleName
    }
}
