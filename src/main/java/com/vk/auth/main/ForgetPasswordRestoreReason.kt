/*
 * Restore reason identified only by an optional sid. Two instances are equal when their sids are
 * equal, including when both are null, and a null sid hashes to 0.
 */
package com.vk.auth.main

class ForgetPasswordRestoreReason(
    val sid: String?
) : BaseRestoreReason() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        return (other as? ForgetPasswordRestoreReason)?.let {
            sid == it.sid
        } ?: false
    }

    override fun hashCode(): Int {
        var result = sid?.hashCode() ?: 0

        return result
    }

    override fun toString(): String {
        return "ForgetPasswordRestoreReason(sid=$sid)"
    }
}
