/*
 * Invites one user to a group, sending both ids as a boolean-result request.
 */
package com.vk.api.groups;

import com.vk.api.base.BooleanApiRequest;

public class GroupsInvite extends BooleanApiRequest {
    public GroupsInvite(int groupId, int userId) {
        super("groups.invite");
        addIntParam("group_id", groupId);
        addIntParam("user_id", userId);
    }
}
