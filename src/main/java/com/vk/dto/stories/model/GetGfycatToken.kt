/*
 * Holds a Gfycat access token and checks its lifetime against device uptime in seconds, using
 * SystemClock.elapsedRealtime. fromJson takes the token and its lifetime from the response and
 * stamps it with the uptime at parse time. serializeTo writes the token, lifetime and timestamp in
 * that order, and the Serializer constructor reads them back in the same order.
 */
package com.vk.dto.stories.model

import android.os.SystemClock
import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class GetGfycatToken(
    val token: String,
    val expiresInSeconds: Long,
    val timestampSeconds: Long = elapsedSeconds()
) : Serializer.StreamParcelableAdapter() {

    constructor(src: Serializer) : this(
        src.readString() ?: "", src.readLong(), src.readLong()
    )

    override fun serializeTo(dst: Serializer) {
        dst.writeString(token)
        dst.writeLong(expiresInSeconds)
        dst.writeLong(timestampSeconds)
    }

    /**
     * @return true if token is valid
     */
    fun isValid(): Boolean {
        // For example, a 3600-second token stamped at uptime 1000 is valid at 4599 (offset 3599)
        // and invalid from 4600.
        val timeOffsetSeconds = elapsedSeconds() - timestampSeconds
        // A negative offset also counts as invalid, so a timestamp from before a reboot
        // fails.
        return expiresInSeconds > timeOffsetSeconds && timeOffsetSeconds >= 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<GetGfycatToken> {
            override fun createFromSerializer(src: Serializer) = GetGfycatToken(src)

            override fun newArray(size: Int) = arrayOfNulls<GetGfycatToken>(size)
        }

        private fun elapsedSeconds() = SystemClock.elapsedRealtime() / 1000

        fun fromJson(json: JSONObject) = GetGfycatToken(
            json.getString("token"),
            json.getLong("expires_in")
        )
    }
}
