package com.vk.dto.profile

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * The link shown in a profile or ad header that leads the user to catch up on an owner's news.
 */
data class HeaderCatchUpLink(val text: String?, val url: String?) : Serializer.StreamParcelableAdapter() {

    /**
     * Written in the order CREATOR reads: text, then url.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(text)
        s.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<HeaderCatchUpLink> {
            override fun createFromSerializer(s: Serializer) = HeaderCatchUpLink(s.readString(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<HeaderCatchUpLink>(size)
        }

        /**
         * A missing text or url stays null instead of becoming "".
         */
        @JvmStatic
        fun parse(json: JSONObject) = HeaderCatchUpLink(json.optString("text", null), json.optString("url", null))
    }
}
