/*
 * Holds one answer of a poll: its text, vote count and percentage rate. The file converts it to
 * and from JSON and a Serializer, and formats the rate and vote count for display.
 */
package com.vk.dto.polls

import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import com.vk.log.L
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.roundToInt

data class PollOption(
        val id: Int,
        val text: String,
        val votes: Int,
        val rate: Float
) : Serializer.StreamParcelableAdapter(), JSONSerialize {
    companion object {
        @JvmField val CREATOR = object : Serializer.Creator<PollOption> {
            override fun createFromSerializer(s: Serializer) = PollOption(s)
            override fun newArray(size: Int) = arrayOfNulls<PollOption?>(size)
        }

        /**
         * All four keys are required, because each getX call throws JSONException when its key is
         * missing. The rate is read as a double and narrowed to a float.
         */
        fun fromJson(json: JSONObject): PollOption {
            val id = json.getInt("id")
            val text = json.getString("text")
            val votes = json.getInt("votes")
            val rate = json.getDouble("rate").toFloat()

            return PollOption(id, text, votes, rate)
        }

        /**
         * Rounds to a whole number before formatting, with a thin space before the percent sign.
         * For example, 42.6 gives "43 %".
         */
        fun formatRate(rate: Float) = String.format("%.0f\u2009%%", rate.roundToInt().toFloat())
        /**
         * Non-breaking spaces around a middle dot keep the count attached to the text before it.
         * For example, 12 gives " · 12".
         */
        fun formatVotesLabel(votes: Int) = "\u00A0\u00B7\u00A0$votes"
    }

    /**
     * Reads in the order serializeTo writes. A null text fails here at the !! operator.
     */
    private constructor(s: Serializer) : this(
            s.readInt(),
            s.readString()!!,
            s.readInt(),
            s.readFloat()
    )

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(text)
        s.writeInt(votes)
        s.writeFloat(rate)
    }

    override fun toJson() = JSONObject().apply {
        try {
            put("id", id)
                    .put("text", text)
                    .put("votes", votes)
                    .put("rate", rate.toDouble())
        } catch (e: JSONException) {
            L.error(e)
        }
    }
}
