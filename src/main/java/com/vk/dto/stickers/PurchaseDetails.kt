/*
 * Carries purchase texts and an optional button, parsed from JSON or round-tripped through
 * Serializer. serializeTo and the CREATOR handle the four values in the same order: label, title,
 * text, then the nested button as a stream parcelable.
 */
package com.vk.dto.stickers

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class PurchaseDetails(
    val label: String?,
    val title: String?,
    val text: String?,
    val button: PurchaseDetailsButton?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(label)
        s.writeString(title)
        s.writeString(text)
        s.writeStreamParcelable(button)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PurchaseDetails> {
            override fun createFromSerializer(s: Serializer): PurchaseDetails {
                val label = s.readString()
                val title = s.readString()
                val text = s.readString()
                // PurchaseDetailsButton's class loader is passed so the nested button can be
                // recreated.
                val button = s.readStreamParcelable<PurchaseDetailsButton>(PurchaseDetailsButton::class.java.classLoader)
                return PurchaseDetails(label, title, text, button)
            }

            override fun newArray(size: Int) = arrayOfNulls<PurchaseDetails>(size)
        }

        fun parse(json: JSONObject): PurchaseDetails {
            // optString yields an empty string for missing keys, so parsed strings are non-null
            // even though the properties allow null.
            val label = json.optString("label")
            val title = json.optString("title")
            val text = json.optString("text")
            val button =
                json.optJSONObject("button")?.let { PurchaseDetailsButton.parse(it) }
            return PurchaseDetails(label, title, text, button)
        }
    }
}
