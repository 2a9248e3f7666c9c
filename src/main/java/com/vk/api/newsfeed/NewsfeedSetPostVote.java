package com.vk.api.newsfeed;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class NewsfeedSetPostVote extends ApiRequest<Integer> {

    /**
     * @param ownerId   ID of the wall owner
     * @param itemId    Post ID
     * @param newVote   New post vote
     * @param trackCode Track code of the post
     */
    public NewsfeedSetPostVote(int ownerId, int itemId, int newVote, String trackCode) {
        super("newsfeed.setPostVote");
        addIntParam("owner_id", ownerId);
        addIntParam("post_id", itemId);
        // The vote goes as a string, so negative values pass through unchanged.
        addParam("new_vote", String.valueOf(newVote));
        addParam("track_code", trackCode);
    }

    @Override
    public Integer parse(JSONObject response) {
        return response.optInt("response");
    }
}
