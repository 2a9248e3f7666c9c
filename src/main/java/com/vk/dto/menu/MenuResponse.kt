/*
 * Groups menu entries into main, other and special lists. They are parsed from JSON after
 * JsonInjectors.menu has processed the object, or round-tripped through a Serializer. serializeTo
 * writes the three lists in a fixed order and the CREATOR reads them back in that same order, so a
 * change to one must be matched in the other.
 */
package com.vk.dto.menu

import com.vk.core.serialize.Serializer
import org.json.JSONArray
import org.json.JSONObject
import ru.vtosters.hooks.JsonInjectors

data class MenuResponse(
    val main: List<MenuInfo>,
    val other: List<MenuInfo>,
    val special: List<MenuInfo>
) : Serializer.StreamParcelableAdapter() {

    companion object MenuResponseParser {
        @JvmField
        val CREATOR = object : Serializer.Creator<MenuResponse> {
            override fun createFromSerializer(serializer: Serializer): MenuResponse {
                val main = serializer.readList(MenuInfo.CREATOR)!!
                val other = serializer.readList(MenuInfo.CREATOR)!!
                val special = serializer.readList(MenuInfo.CREATOR)!!

                return MenuResponse(main, other, special)
            }

            override fun newArray(size: Int): Array<MenuResponse?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(obj: JSONObject): MenuResponse {
            val response = JsonInjectors.menu(obj)

            // Skips array elements that are not JSON objects, so the resulting list can be shorter
            // than the array it came from.
            fun JSONArray.parseToArray(): List<MenuInfo> {
                return ArrayList<MenuInfo>(length()).apply {
                    for (i in 0 until length()) {
                        optJSONObject(i)?.let { menuInfoJson ->
                            add(MenuInfo.fromJson(menuInfoJson))
                        }
                    }
                }
            }

            // main is required, and getJSONArray throws when it is missing. If the other or
            // special arrays are absent, those lists become empty.
            return MenuResponse(
                main = response.getJSONArray("main")?.parseToArray()!!,
                other = response.optJSONArray("other")?.parseToArray() ?: emptyList(),
                special = response.optJSONArray("special")?.parseToArray() ?: emptyList()
            )
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeList(main)
        serializer.writeList(other)
        serializer.writeList(special)
    }

    fun hasOther() = other.isNotEmpty()

}
