package com.vk.audioipc.player.libaudioipc_sensitive_data_provider.e

import android.os.Bundle
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.SensitiveCmd

/**
 * A bundle that reads as no known command; it is kept for the log.
 */
class UnknowCmd(val bundle: Bundle) : SensitiveCmd {
    /**
     * Logs only the "key" entry of the bundle, not the rest of its contents.
     */
    override fun toString(): String = "UnknowCmd(key=${bundle.getString("key")})"
}
