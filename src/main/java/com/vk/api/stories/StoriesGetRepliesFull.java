/*
 * Requests the replies of one story through the execute.storiesGetRepliesFull script. Three flags
 * choose whether views, statistics and questions are loaded, and the reply is parsed into a
 * GetRepliesFullResponse.
 */
package com.vk.api.stories;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.GetRepliesFullResponse;

import org.json.JSONObject;

public final class StoriesGetRepliesFull extends ApiRequest<GetRepliesFullResponse> {
    public StoriesGetRepliesFull(int ownerId, int storyId, String accessKey, int count, boolean loadViews, boolean loadStat, boolean loadQuestions) {
        super("execute.storiesGetRepliesFull");
        putInt("func_v", 5);
        putInt("owner_id", ownerId);
        putInt("story_id", storyId);
        // The access key is sent as given, with no check for null or empty.
        putString("access_key", accessKey);
        putInt("count", count);
        putBoolean("load_views", loadViews);
        putBoolean("load_stat", loadStat);
        putBoolean("load_questions", loadQuestions);
    }

    @Override
    public GetRepliesFullResponse parse(JSONObject json) throws Exception {
        // A missing response object throws instead of returning null.
        return new GetRepliesFullResponse(json.getJSONObject("response"));
    }
}
