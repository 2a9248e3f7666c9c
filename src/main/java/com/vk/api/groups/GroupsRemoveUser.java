/*
 * Builds a groups.removeUser request for one group and user, and inherits its result handling from
 * BooleanApiRequest.
 */
package com.vk.api.groups;

import com.vk.api.base.BooleanApiRequest;

public class GroupsRemoveUser extends BooleanApiRequest {

    public GroupsRemoveUser(int groupId, int userId) {
        super("groups.removeUser");
        putInt("group_id", groupId);
        putInt("user_id", userId);
    }
}
