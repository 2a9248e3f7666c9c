package com.vk.dto.money

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * What money.getParams tells of a transfer's receiver: whether money can be sent to them, the
 * limits of one transfer and its currency. Stream order is the constructor's.
 */
data class MoneyReceiverInfo(
    val receiverId: Int,
    val canSend: Boolean,
    val minAmount: Int,
    val maxAmount: Int,
    val currency: String?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(receiverId)
        s.writeBoolean(canSend)
        s.writeInt(minAmount)
        s.writeInt(maxAmount)
        s.writeString(currency)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<MoneyReceiverInfo> {
            // Reads in serializeTo's order: id, flag, min, max, currency.
            override fun createFromSerializer(s: Serializer) =
                MoneyReceiverInfo(s.readInt(), s.readBoolean(), s.readInt(), s.readInt(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<MoneyReceiverInfo>(size)
        }

        /** Absent limits are 0 and an absent currency is null. */
        @JvmStatic
        fun fromResponse(json: JSONObject) = MoneyReceiverInfo(
            json.optInt("receiver_id"),
            json.optInt("can_send", 0) == 1 || json.optBoolean("can_send"),
            json.optInt("min_amount"),
            json.optInt("max_amount"),
            if (json.has("currency")) json.optString("currency") else null
        )
    }
}
