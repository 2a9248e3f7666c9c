package com.vk.api.groups

import com.vk.api.base.ListAPIRequest
import com.vk.dto.group.Group

/**
 * @param groupId Identifier of a community
 * @param filter type of events to return
 * @param count number of events to return
 */
class GroupsGetEvents(groupId: Int, filter: String = "all", count: Int = 50, offset: Int = 0) : ListAPIRequest<Group>("groups.getEvents") {
    /**
     * Offset 0 with count 50 gives the first page; the next page is offset 50.
     */
    init {
        setParser(Group.PARSER)
        paramInt("group_id", groupId)
        paramString("filter", filter)
        // Only start_date and members_count are requested; other event fields stay at their parser
        // defaults.
        paramString("fields", "start_date,members_count")
        paramInt("count", count)
        paramInt("offset", offset)
    }
}
