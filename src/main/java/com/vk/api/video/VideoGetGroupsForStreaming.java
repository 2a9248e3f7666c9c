/*
 * Lists groups for streaming, parsing each element of the "response" array into a Group in server
 * order. The reply must be a bare array, not an object holding items. An empty array gives an
 * empty list.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;
import com.vk.dto.group.Group;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoGetGroupsForStreaming extends ApiRequest<List<Group>> {
    public VideoGetGroupsForStreaming() {
        super("video.getGroupsForStreaming");
        param("extended", 1);
    }

    @Override
    public List<Group> parse(JSONObject joResult) throws JSONException, NullPointerException {
        List<Group> list = new ArrayList<>();
        JSONArray items = joResult.getJSONArray("response");

        for (int i = 0; i < items.length(); ++i) {
            list.add(new Group(items.getJSONObject(i)));
        }

        return list;
    }
}
