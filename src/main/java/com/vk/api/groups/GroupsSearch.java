/*
 * Builds a paged groups.search request whose list items are parsed by Group.JSON_PARSER.
 */
package com.vk.api.groups;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.group.Group;

public class GroupsSearch extends ListAPIRequest<Group> {

    public GroupsSearch(String query, int offset, int count) {
        super("groups.search", Group.JSON_PARSER);
        putString("q", query);
        putInt("offset", offset);
        putInt("count", count);
        // These extra group fields are requested for every item in the result list.
        putString("fields", "start_date,members_count,verified,trending,activity,vkpay_can_transfer");
    }
}
