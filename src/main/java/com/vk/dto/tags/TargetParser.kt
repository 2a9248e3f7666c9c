/*
 * Exposes Target.parse as a JsonParser instance for Target.parser.
 */
package com.vk.dto.tags

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class TargetParser : JsonParser<Target>() {

    override fun parse(json: JSONObject): Target =
        Target.parse(json)

}
