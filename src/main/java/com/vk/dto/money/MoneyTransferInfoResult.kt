/*
 * Holds a money transfer's receiver info, its available transfer methods and its card results,
 * writes them through Serializer and rebuilds them through CREATOR. serializeTo and
 * createFromSerializer must handle the three fields in the same order (params, methods,
 * cardsResult), because Serializer stores no field names and a changed order would make the reads
 * land on the wrong data. equals and hashCode take all three fields into account.
 */
package com.vk.dto.money

import com.vk.core.serialize.Serializer

class MoneyTransferInfoResult(
    private val params: MoneyReceiverInfo?,
    private val methods: List<MoneyTransferMethod>?,
    private val cardsResult: MoneyGetCardsResult?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeStreamParcelable(this.params)
        serializer.writeStreamParcelableList(this.methods)
        serializer.writeStreamParcelable(this.cardsResult)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is MoneyTransferInfoResult &&
                params == other.params && methods == other.methods && cardsResult == other.cardsResult
    }

    override fun hashCode(): Int {
        // Combines the three field hashes left to right with multiplier 31, counting a null field
        // as 0, so an instance with every field null hashes to 0.
        return ((params?.hashCode() ?: 0) * 31 + (methods?.hashCode() ?: 0)) * 31 + (cardsResult?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "MoneyTransferInfoResult(params=$params, methods=$methods, cardsResult=$cardsResult)"
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<MoneyTransferInfoResult> {
            override fun createFromSerializer(serializer: Serializer): MoneyTransferInfoResult {
                // Reads back in the order serializeTo wrote: receiver info, then the method list,
                // then the cards result.
                return MoneyTransferInfoResult(
                    serializer.readStreamParcelable(MoneyReceiverInfo::class.java.classLoader)!!,
                    serializer.readStreamParcelableList(MoneyTransferMethod::class.java.classLoader)!!,
                    serializer.readStreamParcelable(MoneyGetCardsResult::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<MoneyTransferInfoResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
