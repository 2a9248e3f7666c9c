/*
 * Builds an extended "groups.get" request and turns its "response" object into a VkPaginationList
 * of Group; withUserId can add a user afterwards and returns the same instance.
 */
package com.vk.api.groups

import com.vk.api.base.ApiRequest
import com.vk.api.base.VkPaginationList
import com.vk.api.base.toVkPaginationList
import com.vk.dto.group.Group
import org.json.JSONObject

class GroupsGetExtended(offset: Int = 0, count: Int = 0, filter: String? = null, fields: String? = null) : ApiRequest<VkPaginationList<Group>>("groups.get") {
    fun withUserId(userId: Int):GroupsGetExtended {
        paramInt("user_id", userId)
        return this
    }

    override fun parse(json: JSONObject): VkPaginationList<Group> = json.optJSONObject("response").toVkPaginationList(Group.PARSER)

    init {
        paramInt("offset", offset)
        paramInt("count", count)
        paramInt("extended", 1)
        // A null or empty filter or fields value is left out rather than sent blank.
        if (!filter.isNullOrEmpty()) {
            paramString("filter", filter)
        }
        if (!fields.isNullOrEmpty()) {
            paramString("fields", fields)
        }
    }

    companion object{

    }

}
