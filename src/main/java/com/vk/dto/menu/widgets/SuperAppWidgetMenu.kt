/*
 * Menu widget holding a list of MenuInfo entries. parse builds it from the "items" array under
 * "object" and returns null when that array is absent. serializeTo writes the base fields and then
 * the list, and createFromSerializer reads them back in the same order.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import com.vk.dto.menu.MenuInfo
import org.json.JSONObject

class SuperAppWidgetMenu(
    type: String,
    trackCode: String?,
    val menuItems: List<MenuInfo>
) : SuperAppWidget(type, trackCode) {
    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<SuperAppWidgetMenu> = object : Serializer.Creator<SuperAppWidgetMenu> {
            override fun newArray(size: Int): Array<SuperAppWidgetMenu?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): SuperAppWidgetMenu {
                return SuperAppWidgetMenu(
                    s.readString()!!,
                    s.readString(),
                    s.readArrayList<MenuInfo>(MenuInfo::class.java.classLoader) as List<MenuInfo>
                )
            }
        }

        fun parse(json: JSONObject): SuperAppWidgetMenu? {
            val type = json.optString("type")
            val objectJson = json.optJSONObject("object")
            // Entries that are not JSON objects, or for which MenuInfo.fromJson returns null, are
            // dropped, so three entries with one non-object give at most two menu items.
            val items = objectJson?.optJSONArray("items")?.let { itemsJson ->
                List(itemsJson.length()) {
                    itemsJson.optJSONObject(it)?.let { json ->
                        MenuInfo.fromJson(json)
                    }
                }
            }?.filterNotNull()
            val trackCode = objectJson?.optString("track_code")
            // A missing "object" or "items" gives null, and the base parse then returns null for
            // the whole widget.
            if (items != null) {
                return SuperAppWidgetMenu(type, trackCode, items)
            }
            return null
        }
    }

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        // The list is written after the two base strings and read back third by
        // createFromSerializer.
        s.writeList(menuItems)
    }
}
