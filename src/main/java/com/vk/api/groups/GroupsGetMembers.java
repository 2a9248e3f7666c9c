/*
 * Lists one page of group members with online info and three photo sizes, each entry parsed by
 * UserProfile.PARSER.
 */
package com.vk.api.groups;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.user.UserProfile;

public class GroupsGetMembers extends ListAPIRequest<UserProfile> {
    public GroupsGetMembers(int groupId, int offset, int count, String order) {
        super("groups.getMembers", UserProfile.PARSER);
        addParam("fields", "online_info,photo_50,photo_200,photo_100");
        addIntParam("group_id", groupId);
        addIntParam("offset", offset);
        addIntParam("count", count);
        // A null order sends no filter parameter at all; any other value is passed as the filter.
        if (order != null) {
            addParam("filter", order);
        }
    }
}
