/*
 * Models a payment widget with a currency, a status string and an optional timestamp that can be
 * set after construction. parse builds it from JSON without a timestamp. serializeTo and CREATOR
 * carry all fields through a Serializer stream in matching order, with the timestamp as a nullable
 * long.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class SuperAppWidgetVkPay(
    type: String,
    trackCode: String?,
    val currency: String,
    val status: String,
    timestamp: Long? = null
) : SuperAppWidget(type, trackCode) {

    var timestamp: Long? = timestamp
        private set

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    override fun serializeTo(serializer: Serializer) {
        super.serializeTo(serializer)
        with(serializer) {
            writeString(currency)
            writeString(status)
            writeNullableLong(timestamp)
        }
    }

    // True only when the status is "active"
    fun isActive(): Boolean {
        return status == "active"
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<SuperAppWidgetVkPay> {
            override fun createFromSerializer(serializer: Serializer) = SuperAppWidgetVkPay(
                serializer.readString()!!,
                serializer.readString(),
                serializer.readString()!!,
                serializer.readString()!!,
                serializer.readNullableLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<SuperAppWidgetVkPay>(size)
        }

        /**
         * The RUB and inactive defaults apply only when object is absent. On a present object,
         * optString returns an empty string for a missing key, so status is then empty and
         * isActive returns false. The timestamp is left null here.
         */
        fun parse(json: JSONObject): SuperAppWidgetVkPay {
            val type = json.optString("type")
            val widgetObject = json.optJSONObject("object")
            val trackCode = widgetObject?.optString("track_code")
            val currency = widgetObject?.optString("currency") ?: "RUB"
            val status = widgetObject?.optString("status") ?: "inactive"
            return SuperAppWidgetVkPay(
                type,
                trackCode,
                currency,
                status
            )
        }
    }
}
