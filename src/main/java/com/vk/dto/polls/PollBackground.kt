/*
 * Base for poll backgrounds: it carries an id and an ARGB colour, writes them to JSON, and parse
 * picks the concrete subclass from a response. Equality requires the same runtime class and id, so
 * backgrounds of different subclasses with equal ids stay distinct.
 */
package com.vk.dto.polls

import androidx.annotation.ColorInt
import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import com.vk.log.L
import org.json.JSONException
import org.json.JSONObject

/**
 * Фон опроса.
 */
sealed class PollBackground(
    val id: Int,
    @ColorInt val color: Int     // Цвет в формате ARGB
) : Serializer.StreamParcelableAdapter(), JSONSerialize {

    override fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put("id", id)
                    .put("color", color.toUnsignedLong().toString(16))
        } catch (e: JSONException) {
            L.error(e)
        }
        return json
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            javaClass != other?.javaClass -> false
            else -> {
                (other as PollBackground).id == id
            }
        }
    }

    override fun hashCode(): Int {
        return id
    }

    companion object {

        /**
         * Masks off sign extension so colours print as 8 hex digits: 0xFF000000 as an Int is
         * negative, toLong gives 0xFFFFFFFFFF000000, and the mask leaves 0xFF000000, printed
         * "ff000000".
         */
        internal fun @receiver:ColorInt Int.toUnsignedLong() = toLong() and 0xffff_ffff

        /**
         * "photo" wins over "background", and with neither key the result is null. A "background"
         * type other than "gradient" or "tile" throws, and a missing "type" makes getString throw.
         */
        fun parse(json: JSONObject): PollBackground? {
            val photoJson = json.optJSONObject("photo")
            return if (photoJson != null) {
                PhotoPoll.parse(photoJson)
            } else {
                val backgroundJson = json.optJSONObject("background")
                if (backgroundJson != null) {
                    when (val type = backgroundJson.getString("type")) {
                        "gradient" -> PollGradient.fromJson(backgroundJson)
                        "tile" -> PollTile.fromJson(backgroundJson)
                        else -> throw Exception("Illegal poll background type = $type")
                    }
                } else null
            }
        }
    }
}
