/*
 * Turns a widget's JSON into a concrete SuperAppWidget subclass chosen by its "type" key, and
 * writes the shared fields to a Serializer stream. parse hands the JSON to that subclass's own
 * parse, then sets updateOptions when the JSON has an "update_options" object. Every subclass
 * calls super.serializeTo first, so type and trackCode always lead the stream, and each subclass
 * CREATOR reads those two strings back before its own fields.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

abstract class SuperAppWidget(
    val type: String,
    val trackCode: String?,
    var updateOptions: UpdateOptions? = null
) : Serializer.StreamParcelableAdapter() {
    companion object {
        private val actionParser = object : JsonParser<Action>() {
            override fun parse(json: JSONObject): Action? {
                return Action.fromJson(json)
            }
        }

        // Picks the widget class by "type" and attaches "update_options" when present
        fun parse(json: JSONObject?): SuperAppWidget? {
            var superAppWidget: SuperAppWidget? = null
            // type is null only when json is null; an unknown type falls to the else branch and
            // gives null, so a caller can skip widgets it has no class for.
            val type = json?.optString("type")
            if (json != null) {
                // Both "miniapps" and "games" build a SuperAppWidgetMiniapps, so isGames is the
                // only way to tell the two apart afterwards.
                superAppWidget = when (type) {
                    "greeting" -> SuperAppWidgetGreeting.parse(json)
                    "informer" -> SuperAppWidgetInformer.parse(json)
                    "menu" -> SuperAppWidgetMenu.parse(json)
                    "miniapps" -> SuperAppWidgetMiniapps.parse(json)
                    "vkpay_slim" -> SuperAppWidgetVkPay.parse(json)
                    "weather" -> SuperAppWidgetWeather.parse(json)
                    "sport" -> SuperAppWidgetSports.parse(json)
                    "birthdays" -> SuperAppWidgetBday.parse(json)
                    "promo" -> SuperAppWidgetPromo.parse(json)
                    "holiday" -> SuperAppWidgetHoliday.parse(json)
                    "games" -> SuperAppWidgetMiniapps.parse(json)
                    else -> null
                }
            }
            if (json != null) {
                val updateOptions = json.optJSONObject("update_options")
                // updateOptions is set after construction because no subclass takes it in its
                // constructor; it is skipped when the type was unknown.
                if (updateOptions != null && superAppWidget != null) {
                    superAppWidget.updateOptions = UpdateOptions.parse(updateOptions)
                }
            }
            return superAppWidget
        }
    }

    /**
     * updateOptions is not written, so a widget rebuilt through a CREATOR has updateOptions null
     * even if the parsed one had it.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(trackCode)
    }

    val isGames: Boolean
        get() {
            return this.type == "games"
        }

    class UpdateOptions(val updateOnClose: Boolean) : Serializer.StreamParcelableAdapter() {

        companion object {

            @JvmField
            val CREATOR: Serializer.Creator<UpdateOptions> = object : Serializer.Creator<UpdateOptions> {
                override fun newArray(size: Int): Array<UpdateOptions?> {
                    return arrayOfNulls(size)
                }

                override fun createFromSerializer(s: Serializer): UpdateOptions {
                    return UpdateOptions(
                        s.readBoolean()
                    )
                }
            }

            fun parse(json: JSONObject?): UpdateOptions {
                // getBoolean throws JSONException when "update_on_close" is missing or not a
                // boolean; the false fallback applies only when json itself is null.
                return UpdateOptions(json?.getBoolean("update_on_close") ?: false)
            }
        }

        override fun serializeTo(s: Serializer) {
            s.writeBoolean(updateOnClose)
        }
    }
}
