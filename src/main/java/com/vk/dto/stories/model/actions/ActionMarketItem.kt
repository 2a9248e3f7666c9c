/*
 * Models a market item sticker action with a required title, optional product and owner ids, and
 * an optional link. fromJson parses the server object. The stream constructor and serializeTo
 * mirror each other field by field (title, productId, ownerId, link), and CREATOR plugs the stream
 * constructor into the serializer framework. Equality and hashing use all four fields.
 */
package com.vk.dto.stories.model.actions

import com.vk.core.extensions.optIntOrNull
import com.vk.core.serialize.Serializer
import org.json.JSONObject

class ActionMarketItem(
        val title: String,
        val productId: Int?,
        val ownerId: Int?,
        val link: String?)
    : StickerAction() {

    /**
     * Each read must match the write at the same position in serializeTo, including the nullable
     * int calls for both ids, or later fields are decoded from the wrong data. A null title fails
     * at !!.
     */
    constructor(serializer: Serializer) : this(
        serializer.readString()!!,
        serializer.readNullableInt(),
        serializer.readNullableInt(),
        serializer.readString())

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(title)
        serializer.writeNullableInt(productId)
        serializer.writeNullableInt(ownerId)
        serializer.writeString(link)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionMarketItem) return false
        if (title != other.title) return false
        if (productId != other.productId) return false
        if (ownerId != other.ownerId) return false
        if (link != other.link) return false
        return true
    }

    /**
     * Null fields add 0 at each step. For title "a" with every other field null, the hash is
     * 97*31*31*31 = 2889727.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (productId?.hashCode() ?: 0)
        result = 31 * result + (ownerId?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ActionMarketItem(title=$title, productId=$productId, ownerId=$ownerId, link=$link)"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionMarketItem> {
            override fun createFromSerializer(serializer: Serializer): ActionMarketItem = ActionMarketItem(serializer)
            override fun newArray(size: Int): Array<ActionMarketItem?> = arrayOfNulls(size)
        }

        /**
         * title is required through getString. The ids are read with optIntOrNull into the
         * nullable fields, and link falls back to null when missing.
         */
        fun fromJson(json: JSONObject): ActionMarketItem =
            ActionMarketItem(
                json.getString("title"),
                json.optIntOrNull("product_id"),
                json.optIntOrNull("owner_id"),
                json.optString("link", null))
    }
}
