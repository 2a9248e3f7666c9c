/*
 * Holds phone verification data; strings default to empty and the delay defaults to -1.
 */
package com.vk.auth.api

data class AccountPhoneVerify(
    var phoneMask: String? = "",
    val phoneVerifySid: String? = "",
    val phoneVerifyDelaySec: Int = -1
)
