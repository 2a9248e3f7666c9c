/*
 * Describes a content restriction notice: a title and text, three display flags, card and list
 * icons, and an optional action button. The parser builds it from JSON and returns null on any
 * failure. serializeTo and CREATOR move it through a Serializer stream in a fixed field order.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class Restriction(
    val title: String,
    val text: String,
    val alwaysShown: Boolean,
    val hasBlur: Boolean,
    val canPlay: Boolean,
    val cardIcon: Image,
    val listIcon: Image,
    val button: RestrictionButton?
) : Serializer.StreamParcelableAdapter() {

    /**
     * Fields go out in the order CREATOR reads them. The button may be null, but the reader's !!
     * checks require title, text and both icons to be present.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(text)
        s.writeBoolean(alwaysShown)
        s.writeBoolean(hasBlur)
        s.writeBoolean(canPlay)
        s.writeStreamParcelable(cardIcon)
        s.writeStreamParcelable(listIcon)
        s.writeStreamParcelable(button)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Restriction) return false

        if (title != other.title) return false
        if (text != other.text) return false
        if (alwaysShown != other.alwaysShown) return false
        if (hasBlur != other.hasBlur) return false
        if (canPlay != other.canPlay) return false
        if (cardIcon != other.cardIcon) return false
        if (listIcon != other.listIcon) return false
        if (button != other.button) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + text.hashCode()
        // Each boolean contributes 1 for true and 0 for false, so every flag affects the hash.
        result = 31 * result + (if (alwaysShown) 1 else 0)
        result = 31 * result + (if (hasBlur) 1 else 0)
        result = 31 * result + (if (canPlay) 1 else 0)
        result = 31 * result + cardIcon.hashCode()
        result = 31 * result + listIcon.hashCode()
        result = 31 * result + (button?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Restriction(title=$title, text=$text, alwaysShown=$alwaysShown, hasBlur=$hasBlur, canPlay=$canPlay, cardIcon=$cardIcon, listIcon=$listIcon, button=$button)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Restriction> {
            override fun createFromSerializer(serializer: Serializer) = Restriction(
                serializer.readString()!!,
                serializer.readString()!!,
                serializer.readBoolean(),
                serializer.readBoolean(),
                serializer.readBoolean(),
                serializer.readStreamParcelable<Image>(Image::class.java.classLoader)!!,
                serializer.readStreamParcelable<Image>(Image::class.java.classLoader)!!,
                serializer.readStreamParcelable(RestrictionButton::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<Restriction>(size)
        }

        val parser = object : JsonParser<Restriction?>() {
            override fun parse(json: JSONObject): Restriction? {
                // Any throw inside, such as a JSONException from a missing title, text or icon
                // array, makes the whole result null instead of propagating.
                return runCatching {
                    Restriction(
                        json.getString("title"),
                        json.getString("text"),
                        json.optInt("always_shown") == 1,
                        json.optInt("blur") == 1,
                        json.optInt("can_play") == 1,
                        Image(json.getJSONArray("card_icon")),
                        Image(json.getJSONArray("list_icon")),
                        json.optJSONObject("button")?.let { RestrictionButton.parser.parse(it) }
                    )
                }.getOrNull()
            }
        }
    }
}
