package com.vk.dto.stories.model.web

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A web story sticker handed over already drawn: a picture given as an address ("url") or as
 * data ("blob"), exactly one of them, placed by its transform.
 */
class RenderableSticker(val url: String?, val blob: String?, transform: Transform, visible: Boolean) : WebSticker(transform, visible) {

    /**
     * A null url or blob is written as it is. The order must match the four reads in CREATOR.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(url)
        s.writeString(blob)
        s.writeStreamParcelable(transform)
        s.writeBoolean(visible)
    }

    override fun equals(other: Any?) = other is RenderableSticker && url == other.url && blob == other.blob &&
            transform == other.transform && visible == other.visible

    /**
     * A null url or blob hashes as 0 through Kotlin's nullable hashCode, so this never throws.
     */
    override fun hashCode() = ((url.hashCode() * 31 + blob.hashCode()) * 31 + transform.hashCode()) * 31 + visible.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<RenderableSticker> {
            // Either string may read back null, as written; a missing transform throws.
            override fun createFromSerializer(s: Serializer) = RenderableSticker(s.readString(), s.readString(),
                s.readStreamParcelable<Transform>(Transform::class.java.classLoader)!!, s.readBoolean())

            override fun newArray(size: Int) = arrayOfNulls<RenderableSticker>(size)
        }

        /** Both or neither of "url" and "blob" is an error. */
        fun fromJson(json: JSONObject): RenderableSticker {
            // optString gives "" for an absent key, and that empty value is then treated as
            // absent.
            val url = json.optString("url").takeIf { it.isNotEmpty() }
            val blob = json.optString("blob").takeIf { it.isNotEmpty() }
            // The check is true when both are null or both are set. For example, url "a" with blob
            // "b" fails, and so does neither.
            if ((url == null) == (blob == null)) throw org.json.JSONException("renderable sticker needs one of url or blob")
            // "can_delete" fills visible and is true when absent.
            return RenderableSticker(url, blob, Transform.fromJson(json.optJSONObject("transform")), json.optBoolean("can_delete", true))
        }
    }
}
