/*
 * Approves one user's request to join a group, sending the group and user ids as a boolean-result
 * request.
 */
package com.vk.api.groups;

import com.vk.api.base.BooleanApiRequest;

public class GroupsApproveRequest extends BooleanApiRequest {
    public GroupsApproveRequest(int groupId, int userId) {
        super("groups.approveRequest");
        addIntParam("group_id", groupId);
        addIntParam("user_id", userId);
    }
}
