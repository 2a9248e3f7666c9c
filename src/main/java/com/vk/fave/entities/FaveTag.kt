package com.vk.fave.entities

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/**
 * A user's bookmark tag. Equal by id, so a renamed tag replaces the old one in lists.
 */
class FaveTag(val id: Int, val name: String) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
    }

    override fun equals(other: Any?) = other is FaveTag && other.id == id

    override fun hashCode() = id

    override fun toString() = "FaveTag(id=$id, name=$name)"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<FaveTag> {
            override fun createFromSerializer(s: Serializer) = FaveTag(s.readInt(), s.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<FaveTag>(size)
        }

        @JvmStatic
        fun parse(json: JSONObject) = FaveTag(json.optInt("id"), json.optString("name"))

        @JvmField
        val parser = object : JsonParser<FaveTag>() {
            override fun parse(json: JSONObject) = FaveTag.parse(json)
        }
    }
}
