/*
 * Command object that carries an optional package name for a sync.
 */
package com.vk.audioipc.communication.u.b.g

import com.vk.audioipc.communication.ServiceCmd

data class SyncWithServiceCmd(val packageName: String?) : ServiceCmd
