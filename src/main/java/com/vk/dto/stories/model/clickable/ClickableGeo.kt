/*
 * Models a place sticker's clickable area in a story, built from server JSON by parse or from a
 * Serializer stream by CREATOR, and written back out by toJson and serializeTo.
 * createFromSerializer reads placeId, style, points, address and categoryId in the same order
 * serializeTo writes them, so both sides must change together. Address and categoryId never come
 * from JSON, so only stream-restored or directly constructed instances carry them, and they are
 * used only in serialization and stats.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.serialize.Serializer
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import org.json.JSONObject

class ClickableGeo(val placeId: Int,
                   private val style: String,
                   private val area: List<ClickablePoint>,
                   private val address: String?,
                   private val categoryId: Int?) : ClickableSticker() {

    override val type: StickerType
        get() = StickerType.GEO

    override val points get() = area

    /**
     * Only place_id and style are sent; address and categoryId stay local.
     */
    override fun toJson(): JSONObject {
        return super.toJson().apply {
            put("place_id", placeId)
            put("style", style)
        }
    }

    override fun serializeTo(dest: Serializer) {
        dest.writeInt(placeId)
        dest.writeString(style)
        dest.writeTypedList(points)
        dest.writeString(address)
        dest.writeNullableInt(categoryId)
    }

    override fun toStatInfo(): ClickableStickerStatInfo {
        return ClickableStickerStatInfo.Builder(type.typeName).apply {
            withTextValue(address)
            withStyle(style)
            withIdValue(placeId)
            addInt("category_id", categoryId)
        }.build()
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<ClickableGeo> {
            override fun createFromSerializer(s: Serializer): ClickableGeo? {
                val placeId = s.readInt()
                // Style must be present in the stream; a null string fails on !!.
                val style = s.readString()!!
                val area = s.readStreamParcelableList<ClickablePoint>(ClickablePoint::class.java.classLoader!!) ?: listOf()
                val address = s.readString()
                val categoryId = s.readNullableInt()
                return ClickableGeo(placeId, style, area, address, categoryId)
            }

            override fun newArray(size: Int): Array<ClickableGeo?> = arrayOfNulls(size)
        }

        fun parse(json: JSONObject): ClickableGeo {
            val area = ClickableSticker.areaParser.parse(json)
            val placeId = json.getInt("place_id")
            // optString gives an empty string when style is absent, keeping style non-null.
            val style = json.optString("style")
            return ClickableGeo(
                    placeId = placeId,
                    style = style,
                    area = area,
                    address = null,
                    categoryId = null
            )
        }
    }
}
