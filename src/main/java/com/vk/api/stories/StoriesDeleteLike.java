/*
 * Removes a like from a story, addressed by its owner id and item id, through the shared
 * likes.delete method.
 */
package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public final class StoriesDeleteLike extends BooleanApiRequest {
    public StoriesDeleteLike(int ownerId, int storyId, String accessKey) {
        super("likes.delete");
        putString("type", "story");
        putInt("owner_id", ownerId);
        putInt("item_id", storyId);
        // The access key is sent only when it is non-null and non-empty.
        if (accessKey != null) {
            if (accessKey.length() > 0) {
                putString("access_key", accessKey);
            }
        }
    }
}
