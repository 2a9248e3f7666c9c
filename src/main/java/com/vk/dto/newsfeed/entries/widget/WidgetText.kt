/*
 * Holds a text widget's text and description, read from the JSON "data" object or from a
 * Serializer stream. They are written back after the Widget base fields, in the same order the
 * stream constructor reads them.
 */
package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import org.json.JSONException
import org.json.JSONObject

class WidgetText : Widget {

    val text: String?
    val description: String?

    @Throws(JSONException::class)
    constructor(json: JSONObject) : super(json) {
        // "data" is required. "text" and "descr" use optString, so missing keys become empty
        // strings, not null.
        json.getJSONObject("data").run {
            text = optString("text")
            description = optString("descr")
        }
    }

    constructor(serializer: Serializer) : super(serializer) {
        text = serializer.readString()
        description = serializer.readString()
    }

    override fun serializeTo(serializer: Serializer) {
        super.serializeTo(serializer)
        serializer.writeString(text)
        serializer.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetText> {
            override fun createFromSerializer(s: Serializer) = WidgetText(s)
            override fun newArray(size: Int) = arrayOfNulls<WidgetText>(size)
        }
    }

}
