/*
 * ServiceCmd data class carrying one appPackage string, which is allowed to be null.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd

data class UpdateAccountSettingsCmd(val appPackage: String?) : ServiceCmd
