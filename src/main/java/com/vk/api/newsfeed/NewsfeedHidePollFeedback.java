package com.vk.api.newsfeed;

import com.vk.api.base.BooleanApiRequest;

/**
 * Hides a poll feedback prompt, identified only by its track code and list position.
 */
public final class NewsfeedHidePollFeedback extends BooleanApiRequest {

    /**
     * @param feedbackRequest     Track code of the feedback request
     * @param position   Position of the item in the list
     */
    public NewsfeedHidePollFeedback(String feedbackRequest, int position) {
        super("newsfeed.hidePollFeedback");
        addParam("track_code", feedbackRequest);
        addIntParam("position", position);
    }
}
