/*
 * Value-like restore reason carrying a request id and an optional hash. Equality compares both
 * fields, and hashCode combines them so that equal instances hash alike.
 */
package com.vk.auth.main

class CancelByOwnerRestoreReason(
    val restoreRequestId: Long,
    val restoreHash: String?
) : BaseRestoreReason() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        return (other as? CancelByOwnerRestoreReason)?.let {
            restoreRequestId == it.restoreRequestId && restoreHash == it.restoreHash
        } ?: false
    }

    override fun hashCode(): Int {
        var result = restoreRequestId.hashCode()
        // Null hash counts as 0; for example id 5 with a null hash gives 31 * 5 + 0 = 155.
        result = 31 * result + (restoreHash?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CancelByOwnerRestoreReason(restoreRequestId=$restoreRequestId, restoreHash=$restoreHash)"
    }
}
