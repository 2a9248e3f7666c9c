/*
 * Wraps a nullable list of secureMid strings; data-class equality compares list contents element
 * by element.
 */
package com.vk.audioipc.communication.u.b.e.e

import com.vk.audioipc.communication.ServiceCmd

data class OnTrackListChangedCmd(val changedSecureMidList: List<String>?): ServiceCmd
