/*
 * Asks groups.isMember whether the user is in the group and turns the reply into a Boolean.
 */
package com.vk.api.groups;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class GroupsIsMember extends ApiRequest<Boolean> {

    private final int groupId;
    private final int userId;

    public GroupsIsMember(int groupId, int userId) {
        super("groups.isMember");
        this.groupId = groupId;
        this.userId = userId;
        putInt("group_id", this.groupId);
        putInt("user_id", this.userId);
    }

    @Override
    public Boolean parse(JSONObject response) {
        // optInt gives 0 when the key is missing or not numeric, so only a reply of exactly 1
        // yields true.
        return response.optInt("response") == 1;
    }
}
