/*
 * Greeting widget holding a list of WidgetMessage items. parse builds it from the "items" array
 * under "object" and returns null when there is no such array. serializeTo writes the base fields
 * and then the list, which createFromSerializer reads back in the same order.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class SuperAppWidgetGreeting(
    type: String,
    trackCode: String?,
    val items: List<WidgetMessage>
) : SuperAppWidget(type, trackCode) {
    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<SuperAppWidgetGreeting> = object : Serializer.Creator<SuperAppWidgetGreeting> {
            override fun newArray(size: Int): Array<SuperAppWidgetGreeting?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): SuperAppWidgetGreeting {
                return SuperAppWidgetGreeting(
                    s.readString()!!,
                    s.readString(),
                    s.readArrayList<WidgetMessage>(WidgetMessage::class.java.classLoader) as List<WidgetMessage>
                )
            }
        }

        fun parse(json: JSONObject): SuperAppWidgetGreeting? {
            val type = json.optString("type")
            val objectJson = json.optJSONObject("object")
            // Array entries that are not JSON objects, or for which WidgetMessage.fromJson gives
            // null, are dropped: for items [{...}, 5, {...}] the list holds at most two messages.
            val items = objectJson?.optJSONArray("items")?.let { itemsJson ->
                List(itemsJson.length()) {
                    itemsJson.optJSONObject(it)?.let { json ->
                        WidgetMessage.fromJson(json)
                    }
                }
            }?.filterNotNull()?.toList()
            val trackCode = objectJson?.optString("track_code")
            // A missing "object" or "items" makes the whole result null, while an empty items
            // array still gives a widget with no messages.
            if (items != null) {
                return SuperAppWidgetGreeting(type, trackCode, items)
            }
            return null
        }
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeList(items)
    }
}
