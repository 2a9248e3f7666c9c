/*
 * Builds a newsfeed.sendPollFeedback request that carries the selected answer ID and the feedback
 * request's track code.
 */
package com.vk.api.newsfeed;

import com.vk.api.base.BooleanApiRequest;

public final class NewsfeedSendPollFeedback extends BooleanApiRequest {

    public NewsfeedSendPollFeedback(String answerId, String feedbackRequest) {
        super("newsfeed.sendPollFeedback");
        addParam("answer_id", answerId);
        addParam("track_code", feedbackRequest);
    }
}
