/*
 * Holds one app entry of a menu widget, built either from a JSON object by fromJson or from a
 * Serializer stream by CREATOR. serializeTo and CREATOR must keep the same field order (title,
 * badge, appId, image), or a stream gets read into the wrong fields.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

data class WidgetAppItem(
    val title: String,
    val badge: String?,
    val appId: Int,
    val image: Image
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        // badge may be null here, but CREATOR turns a null badge into an empty string on read, so
        // a round trip does not keep null.
        s.writeString(badge)
        s.writeInt(appId)
        s.writeStreamParcelable(image)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetAppItem> {
            // Reads the fields in the order serializeTo writes them.
            override fun createFromSerializer(s: Serializer) =
                WidgetAppItem(
                    s.readString().orEmpty(),
                    s.readString().orEmpty(),
                    s.readInt(),
                    s.readStreamParcelable(Image::class.java.classLoader)!!
                )

            override fun newArray(size: Int) = arrayOfNulls<WidgetAppItem>(size)
        }

        fun fromJson(json: JSONObject) =
            WidgetAppItem(
                json.optString("title"),
                json.optString("badge_text"),
                json.optInt("app_id"),
                Image(json.optJSONArray("images"))
            )
    }

}
