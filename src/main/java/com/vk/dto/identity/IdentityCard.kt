/*
 * Defines the common shape of an identity card, and each subclass supplies its own JSON output.
 * Two cards are equal and hash alike when their cardId matches, and toString prints the card's
 * JSON.
 */
package com.vk.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject

abstract  class IdentityCard : Serializer.StreamParcelableAdapter() {

    abstract val label: IdentityLabel
    abstract val fullAddress: String
    abstract val type: String
    abstract val cardId: Int
    abstract val title: String

    abstract fun toJson(): JSONObject

    override fun equals(other: Any?) : Boolean {
        return if (other == null) {
            return false
        } else {
            (other as IdentityCard).cardId == cardId
        }
    }

    override fun hashCode(): Int {
        return cardId.hashCode()
    }

    override fun toString() : String {
        return toJson().toString()
    }

    companion object {


    }
}
