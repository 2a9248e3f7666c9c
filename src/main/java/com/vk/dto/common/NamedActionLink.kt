/*
 * A link holding an optional open-URL action, a title, a caption and a photo, built from JSON or
 * from a Serializer stream and written back in action, title, caption, photo order. Both
 * construction paths put a photo of Image.EMPTY in place of an absent photo, because the
 * constructor takes a non-null Photo.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import com.vk.dto.common.actions.ActionOpenUrl
import com.vk.dto.photo.Photo
import org.json.JSONObject

class NamedActionLink(action: ActionOpenUrl?, title: String, caption: String, photo: Photo) :
    Serializer.StreamParcelableAdapter() {
    val action: ActionOpenUrl?
    val title: String
    val caption: String
    val photo: Photo

    override fun serializeTo(s: Serializer) {
        s.writeParcelable(action)
        s.writeString(title)
        s.writeString(caption)
        s.writeParcelable(photo)
    }

    class NamedActionLinkJsonParser {
        fun parse(json: JSONObject): NamedActionLink {
            // A missing photo object, or a null from Photo.parse, falls back to an empty-image
            // photo so the non-null photo parameter is satisfied.
            var photo = json.optJSONObject("photo")?.let { Photo.parse(it) }
            if (photo == null) photo =
                Photo(Image.EMPTY)
            return NamedActionLink(
                ActionOpenUrl.parse(json),
                json.optString("title"),
                json.optString("caption"),
                photo
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<NamedActionLink> = object : Serializer.Creator<NamedActionLink> {
            override fun createFromSerializer(s: Serializer): NamedActionLink {
                // Null strings read from the stream become empty strings, and a null photo becomes
                // the empty-image photo, matching the JSON fallback.
                return NamedActionLink(
                    s.readParcelable(
                        ActionOpenUrl::class.java.classLoader
                    ) as ActionOpenUrl?,
                    s.readString() ?: "",
                    s.readString() ?: "",
                    s.readParcelable(Photo::class.java.classLoader) as Photo? ?: Photo(Image.EMPTY)
                )
            }

            override fun newArray(size: Int): Array<NamedActionLink?> {
                return arrayOfNulls(size)
            }
        }
        @JvmField
        val JSON_PARSER = NamedActionLinkJsonParser()
    }

    init {
        this.action = action
        this.title = title
        this.caption = caption
        this.photo = photo
    }
}
