package com.vk.catalog2.core.api.dto.layout

enum class GridItemType(val id: String) {
    /**
     * UNKNOWN owns the empty id, so an empty or missing type string maps to it.
     */
    UNKNOWN(""), DETAILED("detailed"), COMPACT("compact");

    companion object {
        // Falls back to UNKNOWN for unmatched ids and on any failure.
        fun fromId(id: String?): GridItemType {
            return try {
                GridItemType.values().firstOrNull { it.id == id } ?: UNKNOWN
            } catch (e: Exception) {
                UNKNOWN
            }
        }
    }
}
