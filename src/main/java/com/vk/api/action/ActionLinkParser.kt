/*
 * Parses a JSON object into an ActionLink by handing the whole object to the ActionLink
 * constructor.
 */
package com.vk.api.action

import com.vk.dto.actionlinks.ActionLink
import com.vk.dto.common.data.JsonParser

import org.json.JSONObject

class ActionLinkParser : JsonParser<ActionLink>() {
    override fun parse(json: JSONObject): ActionLink? {
        return ActionLink(json)
    }
}
