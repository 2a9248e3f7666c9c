/*
 * Models a post topic as an id and a name, read from JSON or from a Serializer stream.
 * fromJsonArray sends each object in an array through fromJson, and CREATOR reads the fields back
 * in the order serializeTo writes them.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer
import org.json.JSONArray
import org.json.JSONObject

data class PostTopic(
    val id: Int,
    val name: String
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<PostTopic> {
            override fun createFromSerializer(s: Serializer) = PostTopic(
                s.readInt(),
                s.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<PostTopic>(size)
        }

        /**
         * Missing keys fall back to the org.json defaults, so {} gives PostTopic(0, "").
         */
        fun fromJson(json: JSONObject): PostTopic {
            return PostTopic(
                json.optInt("id"),
                json.optString("name")
            )
        }

        @JvmStatic
        fun fromJsonArray(array: JSONArray?): List<PostTopic> {
            // Elements that are not objects are skipped, so [{"id":3,"name":"A"}, 5] yields one
            // topic, and a null array yields an empty list.
            val list = if (array != null) {
                val models = ArrayList<PostTopic>(array.length())
                var i = 0
                val size = array.length()
                while (i < size) {
                    val obj = array.optJSONObject(i)
                    if (obj != null) {
                        models.add(fromJson(obj))
                    }
                    ++i
                }
                models
            } else {
                null
            }
            return list ?: emptyList()
        }
    }

}
