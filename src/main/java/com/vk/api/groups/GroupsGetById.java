/*
 * Requests one community by id with members_count among its fields, and builds a Group from the
 * first element of the response array.
 */
package com.vk.api.groups;

import com.vk.api.base.ApiRequest;
import com.vk.dto.group.Group;

import org.json.JSONObject;

/**
 * groups.getById for one community, with its member count.
 */
public final class GroupsGetById extends ApiRequest<Group> {

    public GroupsGetById(int groupId) {
        super("groups.getById");
        putInt("group_id", groupId);
        param("fields", "members_count");
    }

    @Override
    public Group parse(JSONObject response) {
        return new Group(response.optJSONArray("response").optJSONObject(0));
    }
}
