/*
 * Birthday widget, built from the "object" member of widget JSON and carried through a Serializer
 * stream with its title, local flag and link.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class SuperAppWidgetBday(
    type: String,
    trackCode: String?,
    val title: String,
    val isLocal: Boolean,
    val link: String?
) : SuperAppWidget(type, trackCode) {
    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<SuperAppWidgetBday> = object : Serializer.Creator<SuperAppWidgetBday> {
            override fun newArray(size: Int): Array<SuperAppWidgetBday?> {
                return arrayOfNulls(size)
            }

            // Reads in the order serializeTo writes: type and trackCode from the base class, then
            // title, isLocal and link; the !! on type and title match fields that are always
            // written non-null.
            override fun createFromSerializer(s: Serializer): SuperAppWidgetBday {
                return SuperAppWidgetBday(
                    s.readString()!!,
                    s.readString(),
                    s.readString()!!,
                    s.readBoolean(),
                    s.readString()
                )
            }
        }

        fun parse(json: JSONObject): SuperAppWidgetBday {
            val type = json.optString("type")
            // getJSONObject and getString throw JSONException when "object", "title" or "link" is
            // missing, so bad input fails here instead of returning null; is_local is true when
            // absent.
            json.getJSONObject("object").run {
                return SuperAppWidgetBday(
                    type,
                    optString("track_code"),
                    getString("title"),
                    optBoolean("is_local", true),
                    getString("link")
                )
            }
        }
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
        s.writeBoolean(isLocal)
        s.writeString(link)
    }
}
