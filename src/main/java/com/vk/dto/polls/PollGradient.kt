/*
 * Describes a poll background as a gradient: an angle and a list of GradientPoint, on top of the
 * id and colour held by PollBackground. An instance is built from JSON or from a Serializer and
 * written back with toJson or serializeTo. The serializer order is id, colour, angle, points.
 */
package com.vk.dto.polls

import android.graphics.Color
import com.vk.core.serialize.Serializer
import com.vk.log.L
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PollGradient(
        id: Int,
        background: Int,
        val angle: Int,
        val points: List<GradientPoint>
) : PollBackground(id, background) {
    companion object {
        @JvmField val CREATOR = object : Serializer.Creator<PollGradient> {
            override fun createFromSerializer(s: Serializer) = PollGradient(s)
            override fun newArray(size: Int) = arrayOfNulls<PollGradient?>(size)
        }

        fun fromJson(json: JSONObject) = PollGradient(json)

        /**
         * A null array gives an empty list. Entries that are not JSON objects are skipped, so the
         * result can be shorter than the array.
         */
        private fun parsePoints(pointsJson: JSONArray?): List<GradientPoint> {
            if (pointsJson == null) return emptyList()
            val points = ArrayList<GradientPoint>(pointsJson.length())
            for (i in 0 until pointsJson.length()) {
                val pointJson = pointsJson.optJSONObject(i) ?: continue
                points += GradientPoint(pointJson)
            }

            return points
        }
    }

    /**
     * Reads in the order serializeTo writes. A null list becomes empty.
     */
    constructor(s: Serializer) : this(
            s.readInt(),
            s.readInt(),
            s.readInt(),
            s.readList(GradientPoint::class.java.classLoader) ?: emptyList()
    )

    /**
     * "color" arrives as hex without '#', so the prefix is added before parsing; for example,
     * "FF0000" becomes "#FF0000". getJSONArray throws when "points" is missing.
     */
    constructor(json: JSONObject) :  this(
            json.getInt("id"),
            Color.parseColor("#${json.getString("color")}"),
            json.getInt("angle"),
            parsePoints(json.getJSONArray("points"))
    )

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(color)
        s.writeInt(angle)
        s.writeList(points)
    }

    /**
     * Adds angle and points to the base JSON. A JSONException is logged and the object is returned
     * with whatever keys were already put.
     */
    override fun toJson() = super.toJson().apply {
        try {
            val pointsJson = JSONArray().apply {
                for (point in points)
                    put(point.toJson())
            }
            put("angle", angle).put("points", pointsJson)
        } catch (e: JSONException) {
            L.error(e)
        }
    }
}
