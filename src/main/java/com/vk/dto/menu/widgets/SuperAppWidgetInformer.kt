/*
 * Informer widget showing a main text with optional extra text, header icon, app id, webview URL
 * and link. parse maps the JSON inside "object" onto these fields. Stream order is the base fields
 * and then the constructor order, and it is shared by serializeTo and createFromSerializer.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

class SuperAppWidgetInformer(
    type: String,
    trackCode: String?,
    val title: String,
    val additionalText: String?,
    val headerIcon: Image?,
    val appId: Int,
    val webviewUrl: String?,
    val link: String?
) : SuperAppWidget(type, trackCode) {
    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<SuperAppWidgetInformer> = object : Serializer.Creator<SuperAppWidgetInformer> {
            override fun newArray(size: Int): Array<SuperAppWidgetInformer?> {
                return arrayOfNulls(size)
            }

            // Reads type, trackCode, title, additionalText, headerIcon, appId, webviewUrl and
            // link, the same order serializeTo writes them.
            override fun createFromSerializer(s: Serializer): SuperAppWidgetInformer {
                return SuperAppWidgetInformer(
                    s.readString()!!,
                    s.readString(),
                    s.readString()!!,
                    s.readString(),
                    s.readStreamParcelable(Image::class.java.classLoader) as Image?,
                    s.readInt(),
                    s.readString(),
                    s.readString()
                )
            }
        }

        fun parse(json: JSONObject): SuperAppWidgetInformer {
            val type = json.optString("type")
            // The JSON key "main_text" becomes title, and getString throws JSONException when it
            // is missing, so that key is required while the others are optional.
            return json.getJSONObject("object").run {
                SuperAppWidgetInformer(
                    type,
                    optString("track_code"),
                    getString("main_text") ?: "",
                    optString("additional_text"),
                    optJSONArray("header_icon")?.let { Image(it) },
                    optInt("app_id", 0),
                    optString("webview_url"),
                    optString("link")
                )
            }
        }
    }

    /**
     * appId goes through writeInt between the icon and the two strings, so moving it would shift
     * every later read.
     */
    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeString(title)
        s.writeString(additionalText)
        s.writeStreamParcelable(headerIcon)
        s.writeInt(appId)
        s.writeString(webviewUrl)
        s.writeString(link)
    }
}
