/*
 * Turns a stories answer into a list of containers. The profiles and groups arrays are indexed by
 * id first, then each item goes to StoriesContainerFactory with those indexes. Items that are not
 * objects, or for which the factory gives null, are dropped.
 */
package com.vk.dto.stories.model;

import android.util.SparseArray;

import com.vk.dto.common.data.JsonParser;
import com.vk.dto.group.Group;
import com.vk.dto.user.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The story circles of an answer, each with its owner looked up among the answer's profiles and
 * groups. After a change (a story or a ban deleted) the answer is the whole new row.
 */
public class GetStoriesResponse {
    public final List<StoriesContainer> storiesResponse;
    public final int count;
    public final boolean afterChange;

    public GetStoriesResponse(JSONObject json) {
        this(json, false);
    }

    public GetStoriesResponse(JSONObject json, boolean afterChange) {
        // Profiles are keyed by uid and groups by id. When parsing gives null, an empty
        // SparseArray is passed on, so the factory always gets two maps.
        SparseArray<UserProfile> profiles = JsonParser.parseSparseArray(json.optJSONArray("profiles"), p -> p.uid, UserProfile.JSON_PARSER);
        SparseArray<Group> groups = JsonParser.parseSparseArray(json.optJSONArray("groups"), g -> g.id, Group.JSON_PARSER);
        List<StoriesContainer> containers = new ArrayList<>();
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            StoriesContainer container = item == null ? null : StoriesContainerFactory.INSTANCE.create(item,
                    profiles == null ? new SparseArray<>() : profiles, groups == null ? new SparseArray<>() : groups);
            if (container != null) {
                containers.add(container);
            }
        }
        this.storiesResponse = containers;
        // Without a "count" key the count is the number of kept containers; for example, 3 items
        // with one dropped give 2.
        this.count = json.optInt("count", containers.size());
        this.afterChange = afterChange;
    }

    public List<StoriesContainer> getStories() {
        return storiesResponse;
    }

    /**
     * Takes an already built list as is, with afterChange false.
     */
    public GetStoriesResponse(List<StoriesContainer> storiesResponse, int count) {
        this.storiesResponse = storiesResponse;
        this.count = count;
        this.afterChange = false;
    }
}
