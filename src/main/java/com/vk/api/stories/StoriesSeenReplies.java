package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public class StoriesSeenReplies extends BooleanApiRequest {
    public StoriesSeenReplies(int i, int i2) {
        super("stories.seenReplies");
        putInt("owner_id", i);
        putInt("story_id", i2);
    }
}
