/*
 * Pairs a button title with an optional ButtonAction; it is parsed from JSON or round-tripped
 * through Serializer, which writes the title, then the action, and reads them back in that order.
 */
package com.vk.dto.stickers

import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.ButtonAction
import org.json.JSONObject

class PurchaseDetailsButton(
    val title: String?,
    val action: ButtonAction?
) : Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeStreamParcelable(action)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PurchaseDetailsButton> {
            override fun createFromSerializer(s: Serializer): PurchaseDetailsButton {
                val title = s.readString()
                // ButtonAction's class loader is used to restore the nested action.
                val buttonAction = s.readStreamParcelable<ButtonAction>(ButtonAction::class.java.classLoader)
                return PurchaseDetailsButton(title, buttonAction)
            }

            override fun newArray(size: Int) = arrayOfNulls<PurchaseDetailsButton>(size)
        }

        fun parse(json: JSONObject): PurchaseDetailsButton {
            val title = json.optString("title")
            val action =
                json.optJSONObject("action")?.let { ButtonAction(it) }
            return PurchaseDetailsButton(title, action)
        }
    }
}
