/*
 * An order record built either from a server JSON object, with groups resolved from an optional
 * sparse array keyed by id, or from a Serializer stream. serializeTo and the stream constructor
 * must handle the same fields in the same order, so an added field has to be placed identically in
 * both. The status travels as the ordinal of the nested Status enum, so reordering the enum
 * changes the meaning of stored and received values.
 */
package com.vk.dto.common

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import com.vk.dto.common.data.ServerKeys
import com.vk.dto.group.Group
import org.json.JSONObject

class OrderExtended() : Serializer.StreamParcelableAdapter(), ServerKeys {

    constructor(s: Serializer) : this() {
        id = s.readInt()
        ownerId = s.readInt()
        userId = s.readInt()
        displayOrderId = s.readString() ?: ""
        date = s.readLong()
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        status = CREATOR.Status.values()[s.readInt()]
        itemsCount = s.readInt()
        address = s.readString()
        comment = s.readString()
        merchantComment = s.readString()
        groupId = s.readInt()
        trackNumber = s.readString()
        totalAmount = s.readInt()
        totalPriceText = s.readString()
        currencyId = s.readInt()
        currencyName = s.readString()
        group = s.readParcelable(Group::class.java.classLoader) as Group?
        items = s.readTypedList(OrderItem.CREATOR)
    }

    /**
     * Write order must mirror the Serializer constructor field by field, displayOrderId included.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(id)
        serializer.writeInt(ownerId)
        serializer.writeInt(userId)
        serializer.writeString(displayOrderId)
        serializer.writeLong(date)
        // A null status is written as 0, so it reads back as NEW.
        serializer.writeInt(status?.ordinal ?: 0)
        serializer.writeInt(itemsCount)
        serializer.writeString(address)
        serializer.writeString(comment)
        serializer.writeString(merchantComment)
        serializer.writeInt(groupId)
        serializer.writeString(trackNumber)
        serializer.writeInt(totalAmount)
        serializer.writeString(totalPriceText)
        serializer.writeInt(currencyId)
        serializer.writeString(currencyName)
        serializer.writeParcelable(group)
        serializer.writeTypedList(items)
    }

    companion object CREATOR : Serializer.Creator<OrderExtended> {

        /**
         * Because this companion is named CREATOR, it is also the scope that holds Status, which
         * is why the code refers to CREATOR.Status.
         */
        override fun createFromSerializer(s: Serializer) = OrderExtended(s)
        override fun newArray(size: Int): Array<OrderExtended?> {
            return arrayOfNulls(size)
        }

        enum class Status {
            NEW,
            COORDINATING,
            ASSEMBLING,
            DELIVERING,
            COMPLETED,
            CANCELLED,
            RETURNED
        }

        private val JSON_PARSER: JsonParser<OrderExtended> = object : JsonParser<OrderExtended>() {
            override fun parse(json: JSONObject): OrderExtended {
                return OrderExtended(json, null)}
        }
    }

    constructor(json: JSONObject, groupsSparse: SparseArray<Group>?) : this() {
        id = json.optInt("id")
        ownerId = json.optInt("owner_id")
        userId = json.optInt("user_id")
        // getString throws when display_order_id is missing, unlike the opt calls around it, which
        // fall back to 0 or an empty string.
        displayOrderId = json.getString("display_order_id")
        date = json.optLong("date")
        // A missing status reads as 0, giving NEW; a value of 7 or more, or a negative value,
        // throws.
        status = CREATOR.Status.values()[json.optInt("status")]
        itemsCount = json.optInt("items_count")
        address = json.optString("address")
        comment = json.optString("comment")
        merchantComment = json.optString("merchant_comment")
        groupId = json.optInt("group_id")
        trackNumber = json.optString("track_number")

        // Amount, text and currency keep their defaults when total_price is absent, and only the
        // currency fields keep theirs when just the currency object is missing.
        val totalPrice = json.optJSONObject("total_price")
        if (totalPrice != null) {
            totalAmount = totalPrice.optInt("amount")
            totalPriceText = totalPrice.optString("text")
            val totalPriceCurrency = totalPrice.optJSONObject("currency")
            if (totalPriceCurrency != null) {
                currencyId = totalPriceCurrency.optInt("id")
                currencyName = totalPriceCurrency.optString("name")
            }
        }

        // Without a sparse array the group stays null; otherwise it is looked up by groupId and is
        // null when that key is absent.
        group = groupsSparse?.get(groupId)
        val itemsArray = json.optJSONArray("preview_order_items")
        // Entries that are not JSON objects map to null and are dropped by filterIsInstance, so
        // items can be shorter than the array; a missing array leaves items null.
        items = itemsArray?.let {
            IntArray(it.length()) { i -> i }.asSequence().map {oi ->
                val item = itemsArray.optJSONObject(oi)
                if (item != null) OrderItem(item, groupsSparse) else null
            }.filterIsInstance<OrderItem>().toList()
        }
    }

    var id = 0
        private set
    private var ownerId = 0
    private var userId = 0
    var displayOrderId = ""
        private set
    var date: Long = 0
        private set

    var status: CREATOR.Status? = null
        private set
    var itemsCount = 0
        private set

    var address: String? = null
        private set

    var comment: String? = null
        private set

    private var merchantComment: String? = null

    var groupId = 0
        private set

    var trackNumber: String? = null
        private set

    var totalAmount = 0
        private set

    private var totalPriceText: String? = null

    private var currencyId = 0

    var currencyName: String? = null
        private set

    var group: Group? = null
        private set

    var items: List<OrderItem>? = null
        private set

}
