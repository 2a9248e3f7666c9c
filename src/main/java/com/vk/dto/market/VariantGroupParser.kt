/*
 * Adapts the companion's parse to the JsonParser type, so variant groups can be parsed where a
 * generic parser is expected.
 */
package com.vk.dto.market

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

// Delegates parsing to the VariantGroup companion
class VariantGroupParser(private val companion: VariantGroup.Companion) : JsonParser<VariantGroup>() {

    override fun parse(data: JSONObject): VariantGroup {
        return companion.parse(data)
    }
}
