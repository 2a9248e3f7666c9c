/*
 * Widget listing apps under a title and an optional link. The base parse uses it for both
 * "miniapps" and "games" types. parse builds it from the "object" member of widget JSON, and
 * serializeTo writes the base fields, title, link and apps in the order createFromSerializer reads
 * them.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class SuperAppWidgetMiniapps(
    type: String,
    trackCode: String?,
    val title: String,
    val link: String?,
    val apps: List<WidgetAppItem>,
) : SuperAppWidget(type, trackCode) {

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<SuperAppWidgetMiniapps> = object : Serializer.Creator<SuperAppWidgetMiniapps> {
            override fun newArray(size: Int): Array<SuperAppWidgetMiniapps?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): SuperAppWidgetMiniapps {
                return SuperAppWidgetMiniapps(
                    type = s.readString()!!,
                    trackCode = s.readString(),
                    title = s.readString()!!,
                    link = s.readString(),
                    apps = s.readArrayList(WidgetAppItem::class.java.classLoader) ?: emptyList(),
                )
            }
        }

        fun parse(json: JSONObject): SuperAppWidgetMiniapps? {
            val type = json.optString("type")
            // A missing "object" skips the block and ends in null, as does a missing "items"
            // array.
            json.optJSONObject("object")?.let { objectJson ->
                val title = objectJson.optString("title") ?: ""
                val link = objectJson.optString("link")
                val items = objectJson.optJSONArray("items")?.let { itemsJson ->
                    List(itemsJson.length()) { itemsJson.optJSONObject(it)?.let { json -> WidgetAppItem.fromJson(json)} }
                }?.filterNotNull()?.toList()
                // trackCode is read from inside "object", not from the top level where "type" is
                // read.
                val trackCode = objectJson.optString("track_code")
                if (items != null) {
                    return SuperAppWidgetMiniapps(type, trackCode, title, link, items)
                }
            }
            return null
        }
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
        s.writeString(link)
        s.writeList(apps)
    }
}
