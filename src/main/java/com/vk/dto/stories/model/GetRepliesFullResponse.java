package com.vk.dto.stories.model;

import org.json.JSONObject;

/** What a story drew: how many replied, viewed and asked, and its stats when they were asked for. */
public class GetRepliesFullResponse {
    public final int repliesCount;
    public final int viewsCount;
    public final int questionsCount;
    public final JSONObject stats;

    public GetRepliesFullResponse(JSONObject json) {
        repliesCount = count(json, "replies");
        viewsCount = count(json, "views");
        questionsCount = count(json, "questions");
        // Null when the answer carries no stats.
        stats = json.optJSONObject("stats");
    }

    /**
     * A missing part object, or a missing "count" inside it, gives 0.
     */
    private static int count(JSONObject json, String key) {
        JSONObject part = json.optJSONObject(key);
        return part == null ? 0 : part.optInt("count");
    }
}
