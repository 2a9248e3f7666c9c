package com.vk.api.groups

import com.vk.api.base.ApiConfig
import com.vk.api.base.BooleanApiRequest
import java.security.MessageDigest

/**
 * @param appId идентификатор приложения, в которое будет отправлено уведомление.
 * @param groupId идентификатор сообщества, которое совершает действие.
 * @param payload полезная нагрузка.
 * @param time UNIX-время, которое будет использоваться при расчёте подписи.
 */
class GroupsSendPayload(private val appId: Int, private val groupId: Int,
                        private val payload: String, private val time: Long) :
    BooleanApiRequest("groups.sendPayload") {

    init {
        paramInt("app_id", appId)
        paramInt("group_id", groupId)
        paramString("payload", payload)
        paramLong("time", time)
        // The signature is built here from the same time that is sent as the time parameter; if
        // the two differ the signature cannot match.
        paramString("signature", buildSignature(time, ApiConfig.appSecret, appId, groupId, "SIGNATURE_SALT_PLACEHOLDER"))
    }

    // Signature is the SHA-256 hex digest of the fields joined with "|"
    private fun buildSignature(time: Long, secret: String, appId: Int, groupId: Int,
                               suffix: String): String =
        listOf(time.toString(), secret, appId.toString(), groupId.toString(), suffix).joinToString("|").sha256HexLower()

    /**
     * Lowercase hex, two characters per byte, so the SHA-256 digest of 32 bytes gives 64
     * characters; %02x keeps leading zeros, so byte 0x0a becomes "0a".
     */
    private fun String.sha256HexLower(): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val bytes = this.toByteArray(Charsets.UTF_8)
        val md = digest.digest(bytes)
        return fun(digest:ByteArray):String{
            var result=""
            for(byte in digest){
                result+=("%02x".format(byte))
            }
            return result
        }(md)
    }

    companion object {

    }
}
