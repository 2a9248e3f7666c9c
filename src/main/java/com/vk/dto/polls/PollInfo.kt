/*
 * Identifies a poll by id, owner and board flag, and can be built from a Poll, from JSON or from a
 * Serializer. CREATOR reads the three fields in the order serializeTo writes them.
 */
package com.vk.dto.polls

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class PollInfo(
        val id: Int,
        val ownerId: Int,
        val isBoard: Boolean
) : Serializer.StreamParcelableAdapter() {
    companion object {
        @JvmField val CREATOR = object : Serializer.Creator<PollInfo> {
            override fun createFromSerializer(s: Serializer) = PollInfo(
                    s.readInt(),
                    s.readInt(),
                    s.readBoolean()
            )
            override fun newArray(size: Int) = arrayOfNulls<PollInfo?>(size)
        }

        fun fromPoll(poll: Poll) = PollInfo(poll.id, poll.ownerId, poll.isBoard)
        /**
         * is_board is an int in the JSON. Only 1 maps to true, and any other value gives false.
         */
        fun fromJson(json: JSONObject) = PollInfo(json.getInt("id"), json.getInt("owner_id"), json.getInt("is_board") == 1)
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeBoolean(isBoard)
    }
}
