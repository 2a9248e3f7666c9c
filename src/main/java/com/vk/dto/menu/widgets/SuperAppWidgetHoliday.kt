/*
 * Holiday widget with text, a link, two images and an optional button. parse reads them from the
 * "object" member of widget JSON. serializeTo writes the base fields and then the holiday fields,
 * and createFromSerializer reads them back in that order, so the two must change together.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

class SuperAppWidgetHoliday(
    type: String,
    trackCode: String?,
    val title: String,
    val description: String,
    val link: String?,
    val headerIcon: Image?,
    val images: Image?,
    val button: WidgetButton?
) : SuperAppWidget(type, trackCode) {
    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<SuperAppWidgetHoliday> = object : Serializer.Creator<SuperAppWidgetHoliday> {
            override fun newArray(size: Int): Array<SuperAppWidgetHoliday?> {
                return arrayOfNulls(size)
            }

            // Field order: type, trackCode, title, description, link, then headerIcon, images and
            // button as stream parcelables, the same order serializeTo uses.
            override fun createFromSerializer(s: Serializer): SuperAppWidgetHoliday {
                return SuperAppWidgetHoliday(
                    s.readString()!!,
                    s.readString(),
                    s.readString()!!,
                    s.readString()!!,
                    s.readString(),
                    s.readStreamParcelable(Image::class.java.classLoader) as Image?,
                    s.readStreamParcelable(Image::class.java.classLoader) as Image?,
                    s.readStreamParcelable(WidgetButton::class.java.classLoader) as WidgetButton?
                )
            }
        }

        fun parse(json: JSONObject): SuperAppWidgetHoliday {
            val type = json.optString("type")
            // getJSONObject and getString throw JSONException when "object", "title" or "link" is
            // missing; description comes from optString and so does not fail when absent.
            json.getJSONObject("object").run {
                // A WidgetButton is built only when "button" is a JSON object; otherwise button is
                // null.
                val buttonJson = optJSONObject("button")
                return SuperAppWidgetHoliday(
                    type,
                    optString("track_code"),
                    getString("title"),
                    optString("description"),
                    getString("link"),
                    Image(optJSONArray("header_icon")),
                    Image(optJSONArray("images")),
                    buttonJson?.let { button -> WidgetButton.fromJson(button) }
                )
            }
        }
    }

    /**
     * The three parcelable fields are written last and may be null, matching the nullable casts in
     * createFromSerializer.
     */
    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
        s.writeString(description)
        s.writeString(link)
        s.writeStreamParcelable(headerIcon)
        s.writeStreamParcelable(images)
        s.writeStreamParcelable(button)
    }
}
