/*
 * Likes a story, addressed by its owner id and item id, through the shared likes.add method.
 */
package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public final class StoriesAddLike extends BooleanApiRequest {
    public StoriesAddLike(int ownerId, int storyId, String accessKey) {
        super("likes.add");
        putString("type", "story");
        putInt("owner_id", ownerId);
        putInt("item_id", storyId);
        // The access key is sent only when it is non-null and non-empty; otherwise it is left out.
        if (accessKey != null) {
            if (accessKey.length() > 0) {
                putString("access_key", accessKey);
            }
        }
    }
}
