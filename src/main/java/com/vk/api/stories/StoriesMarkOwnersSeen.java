/*
 * Marks the stories of several owners as seen, sending all the owner ids in one array parameter.
 */
package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public final class StoriesMarkOwnersSeen extends BooleanApiRequest {
    public StoriesMarkOwnersSeen(int[] ownerIds) {
        super("stories.markOwnersSeen");
        putIntArray("owners", ownerIds);
    }
}
