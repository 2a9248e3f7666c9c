/*
 * Models a hashtag sticker's clickable area in a story, converting between server JSON, a
 * Serializer stream and request JSON. The stream constructor reads hashtag, style and points in
 * the order serializeTo writes them, so the two must be kept in step. It defines value equality
 * over hashtag, style and points, with hashCode and toString built from the same three fields.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.extensions.optStringOrDefault
import com.vk.core.serialize.Serializer
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import org.json.JSONObject

class ClickableHashtag(val hashtag: String,
                       val style: String?,
                       private val area: List<ClickablePoint>) : ClickableSticker() {

    /**
     * A null hashtag in the stream becomes an empty string so the non-null field holds.
     */
    constructor(serializer: Serializer) : this(
            hashtag = serializer.readString() ?: "",
            style = serializer.readString(),
            area = serializer.readStreamParcelableList<ClickablePoint>(ClickablePoint::class.java.classLoader!!) ?: listOf()
    )

    override val type: StickerType
        get() = StickerType.HASHTAG

    override val points get() = area

    override fun toJson(): JSONObject {
        return super.toJson().apply {
            put("hashtag", hashtag)
            // With org.json, putting a null style removes the key, so a missing style is simply
            // left out.
            put("style", style)
        }
    }

    override fun serializeTo(dest: Serializer) {
        dest.writeString(hashtag)
        dest.writeString(style)
        dest.writeTypedList(points)
    }

    override fun toStatInfo(): ClickableStickerStatInfo {
        return ClickableStickerStatInfo.Builder(type.typeName).apply {
            withTextValue(hashtag)
            withStyle(style)
        }.build()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ClickableHashtag) return false

        return hashtag == other.hashtag && style == other.style && points == other.points
    }

    override fun hashCode(): Int {
        var result = hashtag.hashCode()
        // Each field is folded in with the usual 31 multiplier and a null style counts as 0,
        // matching the fields equals compares.
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + points.hashCode()
        return result
    }

    override fun toString(): String {
        return "ClickableHashtag(hashtag=$hashtag, style=$style, area=${points})"
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<ClickableHashtag> {
            override fun createFromSerializer(s: Serializer): ClickableHashtag? = ClickableHashtag(s)
            override fun newArray(size: Int): Array<ClickableHashtag?> = arrayOfNulls(size)
        }

        fun parse(json: JSONObject): ClickableHashtag {
            // optString yields an empty string for an absent style, so parsed hashtags never have
            // a null style, while stream-restored ones can.
            return ClickableHashtag(
                    hashtag = json.optStringOrDefault("hashtag", ""),
                    style = json.optString("style"),
                    area = ClickableSticker.areaParser.parse(json)
            )
        }
    }
}
