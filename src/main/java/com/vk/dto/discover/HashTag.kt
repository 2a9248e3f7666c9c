/*
 * Holds one hashtag of a discover block, built from JSON by parse or from a stream by CREATOR.
 * serializeTo writes title, caption, track code and action in exactly the order the creator reads
 * them back.
 */
package com.vk.dto.discover

import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.ButtonAction
import org.json.JSONObject

/** A hashtag of a discover block: its title, a caption under it, and the link it opens. */
class HashTag(val title: String?, val caption: String?, val trackCode: String?, val action: ButtonAction?) :
    Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(caption)
        s.writeString(trackCode)
        s.writeStreamParcelable(action)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<HashTag> = object : Serializer.Creator<HashTag> {
            override fun createFromSerializer(s: Serializer) =
                HashTag(s.readString(), s.readString(), s.readString(), s.readStreamParcelable(ButtonAction::class.java.classLoader))

            override fun newArray(size: Int): Array<HashTag?> = arrayOfNulls(size)
        }

        /**
         * Empty or absent strings become null, and an action is built only when "action" holds an
         * object.
         */
        fun parse(json: JSONObject) = HashTag(json.optString("title").takeIf { it.isNotEmpty() },
            json.optString("caption").takeIf { it.isNotEmpty() }, json.optString("track_code").takeIf { it.isNotEmpty() },
            json.optJSONObject("action")?.let { ButtonAction(it) })
    }
}
