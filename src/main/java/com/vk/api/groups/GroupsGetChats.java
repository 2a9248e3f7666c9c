/*
 * Fetches one page of a community's chats, selected by offset and count, through the
 * execute.getCommunityChats script and parses it into a VKList of GroupChat.
 */
package com.vk.api.groups;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.data.VKList;
import com.vk.dto.group.GroupChat;
import com.vk.metrics.eventtracking.VkTracker;

import org.json.JSONObject;

public final class GroupsGetChats extends ApiRequest<VKList<GroupChat>> {
    public GroupsGetChats(int groupId, int count, int offset) {
        super("execute.getCommunityChats");
        addIntParam("group_id", groupId);
        addIntParam("offset", offset);
        addIntParam("count", count);
        setForced(true);
    }

    @Override
    public VKList<GroupChat> parse(JSONObject response) throws Exception {
        VKList<GroupChat> list;
        try {
            list = new VKList<>(response.getJSONObject("response"), GroupChat.CREATOR.getJsonParser());
        } catch (Exception e) {
            VkTracker.INSTANCE.trackException(e);
            list = null;
        }
        return list;
    }
}
