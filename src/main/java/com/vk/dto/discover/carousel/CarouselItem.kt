/*
 * Holds one carousel card, built from JSON by parse or from a stream by CREATOR; serializeTo
 * writes title, subtitle and action in the order the creator reads them back.
 */
package com.vk.dto.discover.carousel

import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.ButtonAction
import org.json.JSONObject

/** One card of a carousel: its title, subtitle, and what a tap on it opens. */
class CarouselItem(val title: String?, val subtitle: String?, val action: ButtonAction?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(subtitle)
        s.writeStreamParcelable(action)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CarouselItem> {
            override fun createFromSerializer(s: Serializer) =
                CarouselItem(s.readString(), s.readString(), s.readStreamParcelable(ButtonAction::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<CarouselItem>(size)
        }

        /**
         * Empty or absent title and subtitle become null; an action is built only when "action"
         * holds an object.
         */
        fun parse(json: JSONObject) = CarouselItem(json.optString("title").takeIf { it.isNotEmpty() },
            json.optString("subtitle").takeIf { it.isNotEmpty() }, json.optJSONObject("action")?.let { ButtonAction(it) })
    }
}
