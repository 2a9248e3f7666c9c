/*
 * Data command implementing ServiceCmd directly; equality and toString come from its nullable
 * message.
 */
package com.vk.audioipc.communication.u.b.e.d

import com.vk.audioipc.communication.ServiceCmd

data class OnBackgroundRestrictedExceptionCmd(val message: String?) : ServiceCmd
