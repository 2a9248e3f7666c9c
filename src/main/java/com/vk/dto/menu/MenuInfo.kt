/*
 * Holds one menu entry, a key and a new flag. It is built from a JSON object, or read back from a
 * Serializer stream in the same order that serializeTo writes it: the string first, then the
 * boolean.
 */
package com.vk.dto.menu

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class MenuInfo(
    val key: String,
    val isNew: Boolean
) : Serializer.StreamParcelableAdapter() {

    companion object MenuInfoParser {
        @JvmField
        val CREATOR = object : Serializer.Creator<MenuInfo> {
            override fun createFromSerializer(serializer: Serializer) = MenuInfo(
                key = serializer.readString()!!,
                isNew = serializer.readBoolean()
            )

            override fun newArray(size: Int): Array<MenuInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The key comes from the "name" field, and getString throws if that field is absent. A
         * missing "is_new" gives false.
         */
        fun fromJson(obj: JSONObject) = MenuInfo(
            key = obj.getString("name"),
            isNew = obj.optBoolean("is_new", false)
        )
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(key)
        serializer.writeBoolean(isNew)
    }

    override fun toString() = "MenuInfo(key=$key, new=$isNew)"

}
