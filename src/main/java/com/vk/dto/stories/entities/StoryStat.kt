/*
 * Pairs a count with a visibility state, built from JSON or rebuilt from a Serializer stream
 * through CREATOR.
 */
package com.vk.dto.stories.entities

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class StoryStat(
    val count: Int,
    val state: StoryStatState
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(count)
        // The enum is written with writeSerializable and must be read back with readSerializable
        // in the same position.
        s.writeSerializable(state)
    }

    /**
     * A null JSON object gives count 0 and HIDDEN. A missing "state" defaults to "hidden", which
     * parse maps to HIDDEN.
     */
    constructor(json: JSONObject?) : this(
        json?.optInt("count", 0) ?: 0,
        StoryStatState.parse(json?.optString("state", "hidden"))
    )

    override fun equals(other: Any?): Boolean {
        if (other !is StoryStat) {
            return false
        }
        return count == other.count && state == other.state
    }

    override fun hashCode(): Int {
        var result = count
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String {
        return "StoryStat(count=$count, state=$state)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StoryStat> {
            override fun createFromSerializer(s: Serializer): StoryStat {
                val count = s.readInt()
                // A null state read from the stream falls back to HIDDEN.
                val state = s.readSerializable() as StoryStatState? ?: StoryStatState.HIDDEN
                return StoryStat(count, state)
            }

            override fun newArray(size: Int): Array<StoryStat?> {
                return arrayOfNulls(size)
            }
        }
    }
}
