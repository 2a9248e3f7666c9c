package com.vk.dto.common

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * This object describes button for recommended profile
 */
class ActionButton(
        val button: LinkButton?,
        val icon: String?) : Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        // The button is written with its nullable slot, so a null button can reach the stream and
        // is read back as null.
        s.writeStreamParcelable(button)
        s.writeString(icon)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionButton) return false

        if (button != other.button) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = button?.hashCode() ?: 0
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActionButton(button=$button, icon=$icon)"
    }

    companion object ActionButtonCompanion {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionButton> {
            override fun createFromSerializer(s: Serializer): ActionButton? {
                // A stream holding a null button yields an ActionButton with a null button.
                return ActionButton(s.readStreamParcelable<LinkButton>(LinkButton::class.java.classLoader),
                        s.readString())
            }

            override fun newArray(size: Int): Array<ActionButton?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(json: JSONObject): ActionButton {
            // The button is parsed from the same object that carries "icon", not from a nested
            // field; a missing "icon" becomes an empty string, not null.
            return ActionButton(LinkButton.JSON_PARSER.parse(json),
                    json.optString("icon"))
        }
    }

}
