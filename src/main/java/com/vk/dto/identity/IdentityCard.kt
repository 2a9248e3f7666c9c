package com.vk.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject

abstract  class IdentityCard : Serializer.StreamParcelableAdapter() {

    abstract fun getLabel(): IdentityLabel
    abstract fun getFullAddress(): String
    abstract fun getType(): String
    abstract fun getCardId() : Int
    abstract fun getTitle() : String

    abstract fun toJson(): JSONObject

    /**
     * Cards with the same card id are equal whatever their type; a non-card argument throws
     * ClassCastException.
     */
    override fun equals(other: Any?) : Boolean {
        return if (other == null) {
            return false
        } else {
            (other as IdentityCard).getCardId() == getCardId()
        }
    }

    /**
     * Hashes only the card id, matching equals.
     */
    override fun hashCode(): Int {
        return getCardId().hashCode()
    }

    override fun toString() : String {
        return toJson().toString()
    }

    companion object {


    }
}
