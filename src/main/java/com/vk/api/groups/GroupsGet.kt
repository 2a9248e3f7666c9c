/*
 * Builds a "groups.get" request for one user's communities, asking for extended objects with the
 * activity field and parsing each item with Group.PARSER.
 */
package com.vk.api.groups

import com.vk.api.base.ListAPIRequest
import com.vk.dto.group.Group

class GroupsGet(userId: Int) : ListAPIRequest<Group>("groups.get") {

    init {
        setParser(Group.PARSER)
        paramInt("user_id", userId)
        paramInt("extended", 1)
        paramString("fields", "activity")
    }

    /**
     * Adds the parameters to this same request and returns it, so calls can chain.
     */
    fun withPaging(count: Int, offset: Int): GroupsGet {
        paramInt("count", count)
        paramInt("offset", offset)
        return this
    }

    fun withFilter(filter: String): GroupsGet {
        paramString("filter", filter)
        return this
    }

    companion object {

    }

}
