/*
 * Button bundles a name, an Action and an optional Style, and moves through the Serializer stream.
 * serializeTo writes the three fields, and CREATOR reads them back in the same order, turning the
 * style into a server key and back. Equality and hashing use all three fields.
 */
package com.vk.dto.tags

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action

class Button(
    private val name: String,
    private val action: Action,
    private val style: Style?
) : Serializer.StreamParcelableAdapter() {

    /**
     * The write order must match createFromSerializer. On reading, a null string and an unknown
     * key both give a null Style.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(name)
        s.writeStreamParcelable(action)
        s.writeString(style?.serverKey)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Button) return false
        return name == other.name && action == other.action && style == other.style
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + action.hashCode()
        result = 31 * result + (style?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Button(name=$name, action=$action, style=$style)"
    }

    enum class Style(val serverKey: kotlin.String) {

        CELL("cell"),
        PRIMARY("primary"),
        SECONDARY("secondary");

        companion object {

            /**
             * Checks each of the three constants in turn and returns null for any key not listed,
             * such as "Cell" written with a capital letter.
             */
            fun fromServerKey(serverKey: kotlin.String): Style? =
                values().firstOrNull { it.serverKey == serverKey }

        }

    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<Button> {

            override fun createFromSerializer(s: Serializer): Button =
                Button(
                    name = s.readString() ?: throw IllegalArgumentException("Required value was null."),
                    action = s.readStreamParcelable(Action::class.java.classLoader)
                        ?: throw IllegalArgumentException("Required value was null."),
                    style = s.readString()?.let { Style.fromServerKey(it) }
                )

            override fun newArray(size: Int): Array<Button?> =
                arrayOfNulls(size)

        }

    }

}
