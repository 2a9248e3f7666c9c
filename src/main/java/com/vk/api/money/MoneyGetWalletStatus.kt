/*
 * Value holder for a wallet: an active flag with an optional balance and currency, equal when all
 * three fields match.
 */
package com.vk.api.money

class MoneyGetWalletStatus(val isActive: Boolean, val balance: Long? = null, val currency: String? = null) {

    override fun equals(other: Any?): Boolean {
        return this === other || other is MoneyGetWalletStatus && isActive == other.isActive && balance == other.balance && currency == other.currency
    }

    override fun hashCode(): Int {
        // Starts from 1 or 0 for the flag, then folds in balance and currency with the factor 31,
        // using 0 for a null field, so hashing stays consistent with equals.
        var result = if (isActive) 1 else 0
        result = 31 * result + (balance?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VkPayWallet(isActive=$isActive, balance=$balance, currency=$currency)"
    }

}
