/*
 * Describes a download pattern made of a type, a pattern string and two probabilities, and
 * converts it to and from JSON and a Serializer stream. JSON input goes through FACTORY.fromJson,
 * which returns an all-default instance when given null. Stream input is rebuilt by CREATOR
 * through the private stream constructor.
 */
package com.vk.dto.account

import com.vk.core.extensions.optStringOrDefault
import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class DownloadPattern(
    val type: String = "",
    val pattern: String = "",
    val probability: Float = 0f,
    val errorProbability: Float = 0f
) : Serializer.StreamParcelableAdapter(), JSONSerialize {

    /**
     * Reads the fields in the same order that serializeTo writes them, so a change to one must be
     * made in the other. A null string makes !! throw.
     */
    private constructor(s: Serializer) : this(
        type = s.readString()!!,
        pattern = s.readString()!!,
        probability = s.readFloat(),
        errorProbability = s.readFloat()
    )

    private constructor(json: JSONObject) : this(
        type = json.optStringOrDefault("type", ""),
        pattern = json.optStringOrDefault("pattern", ""),
        probability = json.optDouble("probability", 0.0).toFloat(),
        errorProbability = json.optDouble("error_probability", 0.0).toFloat()
    )

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("type", type)
            put("pattern", pattern)
            put("probability", probability)
            // Uses the same snake_case key that the JSON constructor reads, so a toJson result
            // parses back to equal values.
            put("error_probability", errorProbability)
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(pattern)
        s.writeFloat(probability)
        s.writeFloat(errorProbability)
    }

    companion object FACTORY {
        fun fromJson(json: JSONObject?): DownloadPattern {
            return if (json == null) {
                DownloadPattern()
            } else DownloadPattern(json)
        }

        @JvmField
        val CREATOR: Serializer.Creator<DownloadPattern> = object : Serializer.Creator<DownloadPattern> {
            override fun createFromSerializer(serializer: Serializer): DownloadPattern {
                return DownloadPattern(serializer)
            }

            override fun newArray(size: Int): Array<DownloadPattern?> {
                return arrayOfNulls(size)
            }
        }
    }
}
