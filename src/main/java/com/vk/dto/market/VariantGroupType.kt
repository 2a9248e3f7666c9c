/*
 * Maps the variant group display types to their string ids.
 */
package com.vk.dto.market

enum class VariantGroupType(val id: String) {

    TEXT("text"),

    COLOR("color");

    companion object {

        val default = TEXT

        /**
         * Any unmatched or null id, such as "size", falls back to TEXT.
         */
        fun fromId(id: String?): VariantGroupType = values().find { it.id == id } ?: default
    }
}
