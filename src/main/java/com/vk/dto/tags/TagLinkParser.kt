/*
 * Exposes TagLink.parse as a JsonParser instance for TagLink.parser.
 */
package com.vk.dto.tags

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class TagLinkParser : JsonParser<TagLink>() {

    override fun parse(json: JSONObject): TagLink =
        TagLink.parse(json)

}
