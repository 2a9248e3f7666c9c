/*
 * Turns a field's string type id from delivery-form JSON into a FieldType constant, with UNKNOWN
 * as the fallback.
 */
package com.vk.dto.market.cart

import com.vk.metrics.eventtracking.VkTracker

enum class FieldType(val id: String) {

    UNKNOWN("unknown"),
    HEADER("header"),
    COUNTRY("country"),
    CITY("city"),
    NUMBER("number"),
    TEXT("text"),
    PHONE("phone"),
    TEXT_AREA("textarea");

    companion object {
        /**
         * Linear search over values(): an id matching no constant yields UNKNOWN, and any
         * exception thrown during the search is logged and also yields UNKNOWN.
         */
        fun fromId(id: String): FieldType {
            try {
                return values().firstOrNull {
                    it.id == id
                } ?: UNKNOWN
            } catch (ex: Exception) {
                VkTracker.logException(ex)
            }
            return UNKNOWN
        }
    }
}
