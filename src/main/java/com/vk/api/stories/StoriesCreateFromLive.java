package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public final class StoriesCreateFromLive extends BooleanApiRequest {
    public StoriesCreateFromLive(int videoId, int ownerId) {
        super("stories.createFromLive");
        // The first argument is the video id, the second the owner id.
        putInt("owner_id", ownerId);
        putInt("video_id", videoId);
    }
}
