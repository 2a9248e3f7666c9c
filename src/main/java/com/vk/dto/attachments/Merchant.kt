/*
 * Maps a merchant's server name to an enum value and back; unknown or null names become NONE.
 */
package com.vk.dto.attachments

enum class Merchant constructor(private val serverName: String) {
    NONE("none"),
    ALIEXPRESS("aliexpress");

    override fun toString() = serverName

    companion object {

        fun fromServerName(serverName: String?): Merchant {
            return if (ALIEXPRESS.serverName == serverName) ALIEXPRESS else NONE
        }
    }

}
