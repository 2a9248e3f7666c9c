/*
 * ServiceCmd holding one nullable deviceName; equality, hashCode and toString come from the data
 * class.
 */
package com.vk.audioipc.communication.u.b.e.e

import com.vk.audioipc.communication.ServiceCmd

data class OnDeviceRestrictionCmd(val deviceName: String?): ServiceCmd
