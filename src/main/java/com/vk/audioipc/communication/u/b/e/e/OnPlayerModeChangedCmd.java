/*
 * Marker subtype of ServiceCmd that declares no members of its own.
 */
package com.vk.audioipc.communication.u.b.e.e;

import com.vk.audioipc.communication.ServiceCmd;

public interface OnPlayerModeChangedCmd extends ServiceCmd {
}
