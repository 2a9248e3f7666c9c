package com.vk.audioipc.player.libaudioipc_sensitive_data_provider.e

import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.SensitiveCmd

/**
 * The app's sign-in secrets and music settings, sent back for a [RequestSensitiveInfoCmd]. Its
 * text form leaves the secrets out.
 */
class AnswerSensitiveInfoCmd(
    val accessKey: String?,
    val secretToken: String?,
    val hasMusicSubscription: Boolean,
    val audioBackgroundLimit: Int,
    val musicRestricted: Boolean,
    val audioAdAvailable: Boolean,
    val dayLimit: Int,
    val trackLimit: Int,
    val typeAllowed: List<String>,
    val sections: List<String>
) : SensitiveCmd {
    /**
     * Only the class name, so logging this command never prints the access key or secret token.
     */
    override fun toString(): String = AnswerSensitiveInfoCmd::class.java.simpleName
}
