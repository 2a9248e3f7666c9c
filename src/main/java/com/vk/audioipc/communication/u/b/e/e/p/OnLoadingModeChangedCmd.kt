/*
 * Mode-change command with no payload, printed as its class name and compared by identity.
 */
package com.vk.audioipc.communication.u.b.e.e.p

import com.vk.audioipc.communication.u.b.e.e.OnPlayerModeChangedCmd

class OnLoadingModeChangedCmd : OnPlayerModeChangedCmd {

    override fun toString(): String {
        return this::class.java.simpleName
    }

}
