/*
 * Holds a titled, described list of ApiApplication entries, built from JSON "items" or restored
 * from a Serializer stream. serializeTo writes title, description and apps in the order that
 * createFromSerializer reads them.
 */
package com.vk.dto.common.data

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class VkAppsFeatured(
        val title: String = "",
        val description: String = "",
        val apps: List<ApiApplication> = emptyList()
) : Serializer.StreamParcelable {

    val appCount: Int get() = apps.size

    val isEmpty: Boolean get() = apps.isEmpty()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<VkAppsFeatured> {

            override fun newArray(size: Int) = arrayOfNulls<VkAppsFeatured>(size)

            override fun createFromSerializer(serializer: Serializer): VkAppsFeatured {
                return VkAppsFeatured(
                        title = serializer.readString()!!,
                        description = serializer.readString()!!,
                        apps = serializer.readArrayList(ApiApplication::class.java.classLoader!!)!!
                )
            }
        }

        // title, description and every element of items are required. getString, getJSONArray and
        // getJSONObject throw JSONException when any of them is missing or the wrong type, so one
        // bad item fails the whole parse.
        fun parse(json: JSONObject): VkAppsFeatured {
            return VkAppsFeatured(
                    title = json.getString("title"),
                    description = json.getString("description"),
                    apps = json.getJSONArray("items").let { array ->
                        MutableList<ApiApplication>(array.length()) { i ->
                            return@MutableList ApiApplication(array.getJSONObject(i))
                        }
                    }
            )
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(title)
        serializer.writeString(description)
        // Apps are read back with ApiApplication's class loader in createFromSerializer.
        serializer.writeList(apps)
    }
}
