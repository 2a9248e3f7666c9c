/*
 * Keeps a native web sticker's address, transform and visibility, and moves them through JSON and
 * a Serializer stream. serializeTo writes the url, the transform and then the visible flag, the
 * order in which the creator reads them.
 */
package com.vk.dto.stories.model.web

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A web story sticker that the app draws itself from an image address ("url"), placed by its
 * transform. "url" is required.
 */
class NativeSticker(val url: String, transform: Transform, visible: Boolean) : WebSticker(transform, visible) {

    override fun serializeTo(s: Serializer) {
        s.writeString(url)
        s.writeStreamParcelable(transform)
        s.writeBoolean(visible)
    }

    override fun equals(other: Any?) = other is NativeSticker && url == other.url &&
            transform == other.transform && visible == other.visible

    override fun hashCode() = (url.hashCode() * 31 + transform.hashCode()) * 31 + visible.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<NativeSticker> {
            // A null url reads as an empty string instead of failing, while a missing transform
            // makes !! throw.
            override fun createFromSerializer(s: Serializer) = NativeSticker(s.readString() ?: "",
                s.readStreamParcelable<Transform>(Transform::class.java.classLoader)!!, s.readBoolean())

            override fun newArray(size: Int) = arrayOfNulls<NativeSticker>(size)
        }

        // The visible flag comes from "can_delete" and is true when that key is absent; a missing
        // "transform" object gives Transform's defaults.
        fun fromJson(json: JSONObject) = NativeSticker(json.getString("url"),
            Transform.fromJson(json.optJSONObject("transform")), json.optBoolean("can_delete", true))
    }
}
