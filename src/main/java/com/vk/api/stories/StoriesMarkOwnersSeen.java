package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public final class StoriesMarkOwnersSeen extends BooleanApiRequest {
    public StoriesMarkOwnersSeen(int[] iArr) {
        super("stories.markOwnersSeen");
        putIntArray("owners", iArr);
    }
}
