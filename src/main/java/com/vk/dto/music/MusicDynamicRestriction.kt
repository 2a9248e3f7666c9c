/*
 * Holds a music restriction notice: a title, an image, optional subtitle and body text, and an
 * optional button whose title, url and type are kept as three flat fields. It is built from server
 * JSON through parseObject, from a Serializer stream through CREATOR, or copied from another
 * instance. toJson rebuilds the nested button/action shape that parseObject reads, so the two are
 * paired by their keys. Stream reads and writes must keep the same field order.
 */
package com.vk.dto.music

import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.common.data.JsonParser
import com.vk.dto.common.data.jsonObj
import org.json.JSONObject

data class MusicDynamicRestriction(
    val title: String,
    val image: Image,
    val content: String? = null,
    val btnTitle: String? = null,
    val btnUrl: String? = null,
    val btnType: String? = null,
    val text: String? = null
) : Serializer.StreamParcelableAdapter(), JSONSerialize {

    /**
     * Reads fields in the same order writeToParcel writes them; a missing title becomes an empty
     * string and a missing image becomes Image.EMPTY, so the non-null properties always hold
     * a value.
     */
    constructor(serializer: Serializer) : this(
        serializer.readString().orEmpty(),
        serializer.readStreamParcelable<Image>(Image::class.java.classLoader) ?: Image.EMPTY,
        serializer.readString(),
        serializer.readString(),
        serializer.readString(),
        serializer.readString(),
        serializer.readString()
    )

    /**
     * Copies each property reference, so the copy shares the same Image instance; the JSON
     * constructor also uses it to take over the result of parseObject.
     */
    constructor(restriction: MusicDynamicRestriction) : this(
        restriction.title,
        restriction.image,
        restriction.content,
        restriction.btnTitle,
        restriction.btnUrl,
        restriction.btnType,
        restriction.text
    )

    constructor(json: JSONObject) : this(parseObject(json))

    /**
     * Writes fields in the order the Serializer constructor reads them; changing one side without
     * the other shifts every later field.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeStreamParcelable(image)
        s.writeString(content)
        s.writeString(btnTitle)
        s.writeString(btnUrl)
        s.writeString(btnType)
        s.writeString(text)
    }

    /**
     * Maps content back to "subtitle" and nests btnUrl and btnType under button.action, matching
     * the keys parseObject looks up.
     */
    override fun toJson(): JSONObject {
        return jsonObj {
            putValue("title", title)
            putValue("text", text)
            putValue("icons", image.toJsonArray())
            putValue("subtitle", content)
            putValue("button", jsonObj {
                putValue("title", btnTitle)
                putValue("action", jsonObj {
                    putValue("url", btnUrl)
                    putValue("type", btnType)
                })
            })
        }
    }

    companion object Parcelable {

        /**
         * optString turns an absent title, text or subtitle into an empty string, not null, while
         * the button fields stay null unless their objects exist. For example,
         * {"title":"A","button":{"title":"Go"}} gives btnTitle "Go", btnUrl and btnType null, and
         * empty text and content.
         */
        private fun parseObject(so: JSONObject): MusicDynamicRestriction {
            val title = so.optString("title")
            val text = so.optString("text")
            val subtitle = so.optString("subtitle")
            // An absent "icons" key gives Image.EMPTY instead of throwing from getJSONArray.
            val image = if (so.has("icons")) {
                Image(so.getJSONArray("icons"))
            } else {
                Image.EMPTY
            }
            var btnTitle: String? = null
            var btnUrl: String? = null
            var btnType: String? = null
            if (so.has("button")) {
                val button: JSONObject? = so.optJSONObject("button")
                btnTitle = button?.optString("title")
                if (button != null && button.has("action")) {
                    val action = button.optJSONObject("action")
                    btnUrl = action.optString("url")
                    btnType = action.optString("type")
                }
            }
            return MusicDynamicRestriction(title, image, subtitle, btnTitle, btnUrl, btnType, text)
        }

        @JvmField
        val CREATOR = object : Serializer.Creator<MusicDynamicRestriction> {
            override fun createFromSerializer(serializer: Serializer): MusicDynamicRestriction {
                return MusicDynamicRestriction(serializer)
            }

            override fun newArray(size: Int): Array<MusicDynamicRestriction?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Parses through the JSONObject constructor, so it applies the same defaults as
         * parseObject.
         */
        val jsonParser = object : JsonParser<MusicDynamicRestriction>() {
            override fun parse(json: JSONObject): MusicDynamicRestriction {
                return MusicDynamicRestriction(json)
            }
        }
    }

}
