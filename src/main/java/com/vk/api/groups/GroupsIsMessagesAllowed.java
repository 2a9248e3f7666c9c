/*
 * Asks messages.isMessagesFromGroupAllowed about a group and user pair and reads the answer from
 * an is_allowed flag nested inside the response object.
 */
package com.vk.api.groups;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class GroupsIsMessagesAllowed extends ApiRequest<Boolean> {

    private final int groupId;
    private final int userId;

    public GroupsIsMessagesAllowed(int groupId, int userId) {
        super("messages.isMessagesFromGroupAllowed");
        this.groupId = groupId;
        this.userId = userId;
        putInt("group_id", this.groupId);
        putInt("user_id", this.userId);
    }

    @Override
    public Boolean parse(JSONObject response) {
        JSONObject data = response.optJSONObject("response");
        // A missing or non-object response gives false instead of throwing, and only is_allowed
        // equal to 1 counts as allowed.
        return data != null && data.optInt("is_allowed") == 1;
    }
}
