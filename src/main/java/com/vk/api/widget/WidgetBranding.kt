package com.vk.api.widget

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * The sponsor branding ("brand") of a feed widget. No screen of this app reads its parts, so it
 * keeps the server's object as it came.
 */
class WidgetBranding(val json: JSONObject) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        // Written as JSON text; the creator below parses it back.
        s.writeString(json.toString())
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetBranding> {
            // A null string reads back as an empty object, so a read never gives a branding
            // without JSON.
            override fun createFromSerializer(s: Serializer) = WidgetBranding(JSONObject(s.readString() ?: "{}"))

            override fun newArray(size: Int) = arrayOfNulls<WidgetBranding>(size)
        }

        /**
         * Null when the widget has no brand.
         */
        @JvmStatic
        fun parse(json: JSONObject?) = json?.let(::WidgetBranding)
    }
}
