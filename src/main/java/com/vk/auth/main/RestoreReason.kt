/*
 * Restore reason whose sid is fixed at null, so every instance compares equal to every other and
 * hashes to 0. Its toString reports the name AlreadyHaveVkAccountRestoreReason.
 */
package com.vk.auth.main

class RestoreReason : BaseRestoreReason() {

    val sid: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        return (other as? RestoreReason)?.let {
            sid == it.sid
        } ?: false
    }

    override fun hashCode(): Int {
        var result = sid?.hashCode() ?: 0

        return result
    }

    override fun toString(): String {
        return "AlreadyHaveVkAccountRestoreReason(sid=$sid)"
    }
}
