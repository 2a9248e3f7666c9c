/*
 * Builds a newsfeed.sendFeedback request for a post's feedback prompt, answered either with a star
 * rating or with a chosen answer.
 */
package com.vk.api.newsfeed;

import com.vk.api.base.BooleanApiRequest;

public final class NewsfeedSendFeedback extends BooleanApiRequest {

    /**
     * This constructor is private, so each request gets the shared owner, post, track code and
     * position parameters and then either stars or an answer_id from a public constructor.
     */
    private NewsfeedSendFeedback(int ownerId, int itemId, String feedbackRequest, int position) {
        super("newsfeed.sendFeedback");
        addIntParam("owner_id", ownerId);
        addIntParam("post_id", itemId);
        addParam("track_code", feedbackRequest);
        addIntParam("position", position);
    }

    public NewsfeedSendFeedback(int ownerId, int itemId, String feedbackRequest, int position, int stars, int maxStars) {
        this(ownerId, itemId, feedbackRequest, position);
        addIntParam("stars", stars);
        addIntParam("stars_count", maxStars);
    }

    public NewsfeedSendFeedback(int ownerId, int itemId, String feedbackRequest, int position, String answerId) {
        this(ownerId, itemId, feedbackRequest, position);
        addParam("answer_id", answerId);
    }
}
