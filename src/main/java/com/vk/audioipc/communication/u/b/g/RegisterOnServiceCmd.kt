/*
 * Command object that bundles a client's uid, device id, package name, Android Messenger and
 * client version. It also holds the major and minor protocol versions, a capture flag and the time
 * played in background in milliseconds.
 */
package com.vk.audioipc.communication.u.b.g

import android.os.Messenger
import com.vk.audioipc.communication.ServiceCmd

data class RegisterOnServiceCmd(
    val uid: Int,
    val deviceId: String?,
    val packageName: String?,
    val messenger: Messenger?,
    val clientVersion: String?,
    val majorProtocolVersion: Int,
    val minorProtocolVersion: Int,
    val needCapture: Boolean,
    val timePlayedInBackgroundMs: Long
) : ServiceCmd
