/*
 * Command object that carries an optional app package name for capture.
 */
package com.vk.audioipc.communication.u.b.g

import com.vk.audioipc.communication.ServiceCmd

data class CaptureServiceCmd(val appPackage: String?) : ServiceCmd
