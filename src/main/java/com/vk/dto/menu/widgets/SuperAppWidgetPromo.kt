/*
 * Models a promo widget that holds one button and a list of app items. It is built either from a
 * JSON payload through parse or from a Serializer stream through CREATOR. serializeTo writes the
 * base fields, then the button, then the items, and CREATOR reads them back in that same order, so
 * the two must be changed together.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class SuperAppWidgetPromo(
    type: String,
    trackCode: String?,
    val button: WidgetButton,
    val items: List<WidgetAppItem>
) : SuperAppWidget(type, trackCode) {

    /**
     * CREATOR reads the type and track code first, then the button, then the list, so this write
     * order must not change. A null list read from the stream is restored as emptyList.
     */
    override fun serializeTo(serializer: Serializer) {
        super.serializeTo(serializer)
        with(serializer) {
            writeParcelable(button)
            writeParcelableList(items)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<SuperAppWidgetPromo> {
            override fun createFromSerializer(serializer: Serializer) = SuperAppWidgetPromo(
                serializer.readString()!!,
                serializer.readString(),
                serializer.readParcelable(WidgetButton::class.java.classLoader)!!,
                serializer.readParcelableList(WidgetAppItem::class.java.classLoader) ?: emptyList()
            )

            override fun newArray(size: Int) = arrayOfNulls<SuperAppWidgetPromo>(size)
        }

        /**
         * Returns null when the button fails to parse or the items array is absent. An items array
         * with no object entries gives an empty list, not null. getJSONObject throws JSONException
         * when object or button is missing.
         */
        fun parse(json: JSONObject): SuperAppWidgetPromo? {
            val type = json.optString("type")
            val widgetObject = json.getJSONObject("object")
            val button = WidgetButton.fromJson(widgetObject.getJSONObject("button"))
            val items = widgetObject.optJSONArray("items")?.let {
                (0 until it.length()).mapNotNull { index -> it.optJSONObject(index)?.let { item -> WidgetAppItem.fromJson(item) } }
            }?.toList()
            return if (button != null && items != null) SuperAppWidgetPromo(
                type,
                widgetObject.optString("track_code"),
                button,
                items
            ) else null
        }
    }
}
