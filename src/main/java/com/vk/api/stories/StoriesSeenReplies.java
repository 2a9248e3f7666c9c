/*
 * Calls stories.seenReplies for one story, given by its owner and story id, and returns a boolean
 * result.
 */
package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public class StoriesSeenReplies extends BooleanApiRequest {
    public StoriesSeenReplies(int ownerId, int storyId) {
        super("stories.seenReplies");
        putInt("owner_id", ownerId);
        putInt("story_id", storyId);
    }
}
