/*
 * Serves as the base for every clickable story sticker: subclasses supply the type, the points and
 * the stat info. The base class builds the shared JSON part, which subclasses extend by calling
 * super.toJson(). The shared areaParser turns the clickable_area array into ClickablePoint values
 * for the subclass parsers.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import org.json.JSONArray
import org.json.JSONObject

abstract class ClickableSticker : Serializer.StreamParcelableAdapter(), JSONSerialize {

    /**
     * Emits the type name and a clickable_area array with one JSON object per point. An empty
     * points list still writes the key, with an empty array.
     */
    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        val areas = JSONArray()
        points.forEach { point ->
            areas.put(point.toJson())
        }
        jsonObject.put("type", type.typeName)
        jsonObject.put("clickable_area", areas)
        return jsonObject
    }

    abstract val type: StickerType

    abstract fun toStatInfo(): ClickableStickerStatInfo

    abstract val points: List<ClickablePoint>

    class ClickableStickerAreaParser {

        fun parse(json: JSONObject): List<ClickablePoint> {
            // A missing or non-array clickable_area gives an empty list. An element that is not an
            // object makes getJSONObject throw JSONException.
            val clickableArea = json.optJSONArray("clickable_area") ?: return emptyList()
            return (0 until clickableArea.length())
                .map { clickableArea.getJSONObject(it) }
                .map { ClickablePoint.fromJson(it) }
        }
    }

    companion object {
        val areaParser = ClickableStickerAreaParser()
    }
}
