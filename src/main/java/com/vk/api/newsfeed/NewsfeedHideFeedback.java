package com.vk.api.newsfeed;

import com.vk.api.base.BooleanApiRequest;

/**
 * Hides the feedback prompt shown under a post; the track code and position identify which prompt
 * instance was shown.
 */
public final class NewsfeedHideFeedback extends BooleanApiRequest {

    /**
     * @param ownerId   ID of the wall owner
     * @param itemId    Post ID
     * @param feedbackRequest     Track code of the feedback request
     * @param position   Position of the item in the list
     */
    public NewsfeedHideFeedback(int ownerId, int itemId, String feedbackRequest, int position) {
        super("newsfeed.hideFeedback");
        addIntParam("owner_id", ownerId);
        addIntParam("post_id", itemId);
        addParam("track_code", feedbackRequest);
        addIntParam("position", position);
    }
}
