/*
 * Holds a widget button, an optional Action plus a title, parsed from JSON by fromJson and written
 * to or read from a Serializer stream in the order action, then title.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import org.json.JSONObject

data class WidgetButton(
    val action: Action?,
    val title: String
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        // The action is written as a nested parcelable, and CREATOR rebuilds it with Action's
        // class loader.
        s.writeStreamParcelable(action)
        s.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetButton> {
            // Reads the fields in the order serializeTo writes them.
            override fun createFromSerializer(s: Serializer) = WidgetButton(
                s.readStreamParcelable(Action::class.java.classLoader),
                s.readString().orEmpty()
            )

            override fun newArray(size: Int) = arrayOfNulls<WidgetButton>(size)
        }

        fun fromJson(json: JSONObject) = WidgetButton(
            Action.fromJson(json.optJSONObject("action")),
            json.optString("title")
        )
    }
}
