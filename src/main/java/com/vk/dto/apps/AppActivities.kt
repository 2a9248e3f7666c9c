/*
 * Holds one app activity entry that is built from JSON by parse or by the parser object, and is
 * carried through the Serializer stream format. serializeTo writes the five fields in a fixed
 * order, and CREATOR reads them back in that same order, so the two must change together. equals,
 * hashCode and toString each use all five fields.
 */
package com.vk.dto.apps

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class AppActivities(

    /**
     * Идентификатор активности
     */
    val activityId: String,

    /**
     * Название
     */
    val name: String,

    /**
     * Массив с картинками
     */
    val icons: Image,

    /**
     * Бейдж
     */
    val badge: String,

    /**
     * Айди приложения
     */
    val appId: Int

) : Serializer.StreamParcelableAdapter() {

    /**
     * This field order is the stream format: createFromSerializer reads string, string, image,
     * string and int in exactly this sequence, so reordering only one side corrupts the restored
     * object.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(activityId)
        s.writeString(name)
        s.writeStreamParcelable(icons)
        s.writeString(badge)
        s.writeInt(appId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppActivities) return false

        return activityId == other.activityId
                && name == other.name
                && icons == other.icons
                && badge == other.badge
                && appId == other.appId
    }

    override fun hashCode(): Int {
        var result = activityId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + icons.hashCode()
        result = 31 * result + badge.hashCode()
        result = 31 * result + appId
        return result
    }

    override fun toString(): String {
        return "AppActivities(activityId=$activityId, name=$name, icons=$icons, badge=$badge, appId=$appId)"
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Serializer.Creator<AppActivities> {
                // A null string read back becomes empty through orEmpty, but a null image fails
                // the non-null assertion and throws.
                override fun createFromSerializer(s: Serializer) = AppActivities(
                    s.readString().orEmpty(),
                    s.readString().orEmpty(),
                    s.readStreamParcelable(Image::class.java.classLoader)!!,
                    s.readString().orEmpty(),
                    s.readInt()
                )
                override fun newArray(size: Int) = arrayOfNulls<AppActivities?>(size)
            }

        /**
         * activity_id and name are required, and getString throws JSONException when either is
         * missing. badge falls back to an empty string and app_id to 0, and the icon array may be
         * null when it is passed to Image.
         */
        fun parse(json: JSONObject) = AppActivities(
            json.getString("activity_id"),
            json.getString("name"),
            Image(json.optJSONArray("icon")),
            json.optString("badge"),
            json.optInt("app_id", 0)
        )

        /**
         * Exposes parse to callers that expect a JsonParser.
         */
        val parser = object : JsonParser<AppActivities>() {
            override fun parse(json: JSONObject) = AppActivities.parse(json)
        }
    }
}
