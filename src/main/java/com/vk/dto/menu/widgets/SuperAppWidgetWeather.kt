/*
 * Models a weather widget made of display strings, an image, an app id and an optional web view
 * URL. parse reads these from JSON and defaults each string to empty. serializeTo and CREATOR move
 * the same fields through a Serializer stream in one fixed order that both sides must keep.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

class SuperAppWidgetWeather(
    type: String,
    trackCode: String?,
    val title: String,
    val temperature: String,
    val mainDescription: String,
    val shortDescription: String,
    val shortDescriptionAdditionalValue: String,
    val image: Image,
    val appId: Int,
    val webviewUrl: String?
) : SuperAppWidget(type, trackCode) {

    /**
     * webviewUrl is written last and may be null; CREATOR reads it back with a plain readString.
     */
    override fun serializeTo(serializer: Serializer) {
        super.serializeTo(serializer)
        with(serializer) {
            writeString(title)
            writeString(temperature)
            writeString(mainDescription)
            writeString(shortDescription)
            writeString(shortDescriptionAdditionalValue)
            writeParcelable(image)
            writeInt(appId)
            writeString(webviewUrl)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<SuperAppWidgetWeather> {
            // All display strings and the image must be present in the stream; only the track code
            // and webviewUrl may be null.
            override fun createFromSerializer(serializer: Serializer) = SuperAppWidgetWeather(
                serializer.readString()!!,
                serializer.readString(),
                serializer.readString()!!,
                serializer.readString()!!,
                serializer.readString()!!,
                serializer.readString()!!,
                serializer.readString()!!,
                serializer.readParcelable(Image::class.java.classLoader)!!,
                serializer.readInt(),
                serializer.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<SuperAppWidgetWeather>(size)
        }

        /**
         * When object is missing, every string becomes empty, Image gets a null array, appId is
         * -1, and trackCode and webviewUrl are null. When object is present, optInt gives 0 for a
         * missing app_id and optString gives empty strings, so appId is never -1 in that case.
         */
        fun parse(json: JSONObject): SuperAppWidgetWeather {
            val type = json.optString("type")
            val widgetObject = json.optJSONObject("object")
            val title = widgetObject?.optString("title").orEmpty()
            val temperature = widgetObject?.optString("temperature").orEmpty()
            val mainDescription = widgetObject?.optString("main_description").orEmpty()
            val shortDescription = widgetObject?.optString("short_description").orEmpty()
            val shortDescriptionAdditionalValue =
                widgetObject?.optString("short_description_additional_value").orEmpty()
            val image = Image(widgetObject?.optJSONArray("images"))
            val appId = widgetObject?.optInt("app_id")
                ?: -1
            val webviewUrl = widgetObject?.optString("webview_url")
            val trackCode = widgetObject?.optString("track_code")
            return SuperAppWidgetWeather(
                type,
                trackCode,
                title,
                temperature,
                mainDescription,
                shortDescription,
                shortDescriptionAdditionalValue,
                image,
                appId,
                webviewUrl
            )
        }
    }
}
