/*
 * Models a link sticker's clickable area in a story, moving between server JSON, a Serializer
 * stream and request JSON. The stream constructor reads link, tooltipTextKey, tooltipText, snippet
 * and points in the order serializeTo writes them, so the two must change together. equals,
 * hashCode and toString cover all five fields. parse builds the sticker from the server's link
 * object and takes the link itself from that snippet.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.serialize.Serializer
import com.vk.dto.attachments.SnippetAttachment
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import org.json.JSONObject

class ClickableLink(
        val link: String,
        private val tooltipTextKey: String? = null,
        val tooltipText: String? = null,
        private val snippet: SnippetAttachment? = null,
        private val area: List<ClickablePoint>
) : ClickableSticker() {

    /**
     * A null link in the stream becomes an empty string and a missing point list an empty list.
     */
    constructor(serializer: Serializer) : this(
            link = serializer.readString() ?: "",
            tooltipTextKey = serializer.readString(),
            tooltipText = serializer.readString(),
            snippet = serializer.readParcelable<SnippetAttachment>(SnippetAttachment::class.java.classLoader),
            area = serializer.readStreamParcelableList<ClickablePoint>(ClickablePoint::class.java.classLoader!!) ?: listOf()
    )

    override val type: StickerType
        get() = StickerType.LINK

    override val points get() = area

    /**
     * Only link and, when set, tooltip_text_key are sent; tooltipText and snippet are not part of
     * the request.
     */
    override fun toJson(): JSONObject {
        return super.toJson().apply {
            put("link", link)
            tooltipTextKey?.let { put("tooltip_text_key", it) }
        }
    }

    override fun serializeTo(dest: Serializer) {
        dest.writeString(link)
        dest.writeString(tooltipTextKey)
        dest.writeString(tooltipText)
        dest.writeParcelable(snippet)
        dest.writeTypedList(points)
    }

    override fun toStatInfo(): ClickableStickerStatInfo {
        // Only the type name goes into the stats; the link is not reported.
        return ClickableStickerStatInfo.Builder(type.typeName).build()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ClickableLink) return false

        return link == other.link
                && tooltipTextKey == other.tooltipTextKey
                && tooltipText == other.tooltipText
                && snippet == other.snippet
                && points == other.points
    }

    override fun hashCode(): Int {
        // Nullable fields count as 0, and the field set matches equals so equal links hash alike.
        var result = link.hashCode()
        result = 31 * result + (tooltipTextKey?.hashCode() ?: 0)
        result = 31 * result + (tooltipText?.hashCode() ?: 0)
        result = 31 * result + (snippet?.hashCode() ?: 0)
        result = 31 * result + points.hashCode()
        return result
    }

    override fun toString(): String {
        return "ClickableLink(link=$link, tooltipTextKey=$tooltipTextKey, tooltipText=$tooltipText, snippet=$snippet, area=${points})"
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<ClickableLink> {
            override fun createFromSerializer(s: Serializer): ClickableLink? = ClickableLink(s)
            override fun newArray(size: Int): Array<ClickableLink?> = arrayOfNulls(size)
        }

        fun parse(json: JSONObject): ClickableLink {
            val snippet = SnippetAttachment.parse(json.optJSONObject("link_object"), null)
            // Passing null as the fallback makes tooltipText null, not empty, when the key is
            // absent.
            val tooltipText = json.optString("tooltip_text", null)
            val area = ClickableSticker.areaParser.parse(json)
            // The link must be a non-null snippet URL or !! throws; tooltipTextKey is not read
            // from JSON, so a parsed link sends no tooltip_text_key.
            return ClickableLink(
                    link = snippet.link.url!!,
                    tooltipText = tooltipText,
                    snippet = snippet,
                    area = area
            )
        }
    }
}
