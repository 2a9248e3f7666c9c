/*
 * One colour stop on a gradient: an ARGB colour plus a position, convertible to and from JSON and
 * a Serializer stream. In JSON the colour is hex without "#", and both the reading constructor and
 * toJson live here, so the format stays symmetric.
 */
package com.vk.dto.polls

import android.graphics.Color
import androidx.annotation.ColorInt
import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import com.vk.dto.polls.PollBackground.Companion.toUnsignedLong
import com.vk.log.L
import org.json.JSONException
import org.json.JSONObject

/**
 * Точка на цветовом градиенте.
 */
class GradientPoint(
    @ColorInt val color: Int,   // Цвет в формате ARGB
    val position: Double
) : Serializer.StreamParcelableAdapter(), JSONSerialize {

    constructor(serializer: Serializer) : this(serializer.readInt(), serializer.readDouble())

    /**
     * The hex text from JSON gets a "#" prefix for Color.parseColor, which accepts RRGGBB or
     * AARRGGBB.
     */
    constructor(json: JSONObject) : this(Color.parseColor("#${json.getString("color")}"), json.getDouble("position"))

    /**
     * A JSONException is logged and the partly filled object is still returned.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            // The colour goes out as unsigned hex, so 0xFF336699 becomes "ff336699", which the
            // JSON constructor reads back.
            json.put("position", position)
                .put("color", color.toUnsignedLong().toString(16))
        } catch (e: JSONException) {
            L.error(e)
        }
        return json
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(color)
        s.writeDouble(position)
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<GradientPoint> {
            override fun createFromSerializer(serializer: Serializer): GradientPoint = GradientPoint(serializer)
            override fun newArray(size: Int): Array<GradientPoint?> = arrayOfNulls(size)
        }
    }
}
