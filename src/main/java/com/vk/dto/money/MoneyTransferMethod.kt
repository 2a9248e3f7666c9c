/*
 * Describes one transfer method: its type, whether it is enabled, a status, a balance with its
 * currency, and a list of receivers. serializeTo writes these six fields in declaration order, and
 * createFromSerializer must read them back in exactly that order with matching types, because
 * Serializer stores no field names. equals and hashCode compare every field, including the
 * receivers list.
 */
package com.vk.dto.money

import com.vk.core.serialize.Serializer

class MoneyTransferMethod(
    private val type: String?,
    private val enabled: Boolean,
    private val status: String?,
    private val balance: Int = -1,
    private val currency: String? = null,
    private val receivers: List<MoneyReceiverInfo>?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(this.type)
        serializer.writeBoolean(this.enabled)
        serializer.writeString(this.status)
        serializer.writeInt(this.balance)
        serializer.writeString(this.currency)
        serializer.writeStreamParcelableList(this.receivers)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is MoneyTransferMethod &&
                type == other.type && enabled == other.enabled && status == other.status &&
                balance == other.balance && currency == other.currency && receivers == other.receivers
    }

    override fun hashCode(): Int {
        // Folds the field hashes left to right with multiplier 31, counting enabled as 1 or 0 and
        // a null as 0, and adding balance as its raw value; for example, all fields null, enabled
        // false and balance -1 give ((-1)*31)*31 = -961.
        return (((((type?.hashCode() ?: 0) * 31 + (if (enabled) 1 else 0)) * 31 + (status?.hashCode()
            ?: 0)) * 31 + balance) * 31 + (currency?.hashCode()
            ?: 0)) * 31 + (receivers?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "MoneyTransferMethod(type=$type, enabled=$enabled, status=$status, balance=$balance, currency=$currency, receivers=$receivers)"
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<MoneyTransferMethod> {
            override fun createFromSerializer(serializer: Serializer): MoneyTransferMethod {
                return MoneyTransferMethod(
                    serializer.readString()!!,
                    serializer.readBoolean(),
                    serializer.readString(),
                    serializer.readInt(),
                    serializer.readString(),
                    serializer.readStreamParcelableList(MoneyReceiverInfo::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<MoneyTransferMethod?> {
                return arrayOfNulls(size)
            }
        }
    }
}
