/*
 * Pairs an app id with a title, written to a Serializer stream as an int followed by a string and
 * read back in that same order.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class WidgetButtonExtra(
    val appId: Int,
    val title: String
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(appId)
        s.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetButtonExtra> {
            override fun createFromSerializer(s: Serializer) = WidgetButtonExtra(s.readInt(), s.readString().orEmpty())
            override fun newArray(size: Int) = arrayOfNulls<WidgetButtonExtra>(size)
        }

        /**
         * getInt and getString throw JSONException when "app_id" or "title" is missing or
         * mistyped, so this parser does not fall back to defaults.
         */
        fun fromJson(json: JSONObject) = WidgetButtonExtra(
            json.getInt("app_id"),
            json.getString("title")
        )
    }

}
