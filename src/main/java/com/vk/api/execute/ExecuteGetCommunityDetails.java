/*
 * Requests "execute.getCommunityDetails" for one community, with flags asking for its events and
 * chats, and turns the reply into GroupDetails.
 */
package com.vk.api.execute;

import com.vk.api.base.ApiRequest;
import com.vk.dto.group.GroupDetails;

import org.json.JSONObject;

public final class ExecuteGetCommunityDetails extends ApiRequest<GroupDetails> {

    /**
     * @param groupId Community ID.
     */
    public ExecuteGetCommunityDetails(int groupId, boolean needEvents, boolean needChats) {
        super("execute.getCommunityDetails");

        putInt("group_id", groupId);
        putBoolean("need_events", needEvents);
        putBoolean("need_chats", needChats);
    }

    @Override
    public GroupDetails parse(JSONObject r) {
        // optJSONObject gives null when "response" is missing or is not an object, and that null
        // is handed on to fromJson.
        return GroupDetails.Companion.fromJson(r.optJSONObject("response"));
    }

}
