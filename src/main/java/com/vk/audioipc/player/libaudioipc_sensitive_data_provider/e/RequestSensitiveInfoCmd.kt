package com.vk.audioipc.player.libaudioipc_sensitive_data_provider.e

import android.os.Messenger
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.SensitiveCmd

/**
 * Asks the app for its sign-in secrets; the answer goes to the messenger.
 */
data class RequestSensitiveInfoCmd(val packageName: String, val messenger: Messenger) : SensitiveCmd
