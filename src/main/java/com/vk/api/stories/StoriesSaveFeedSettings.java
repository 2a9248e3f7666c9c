package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public final class StoriesSaveFeedSettings extends BooleanApiRequest {
    public StoriesSaveFeedSettings(boolean z, int[] iArr) {
        super("stories.saveFeedSettings");
        putBoolean("put_groups_back", z);
        putIntArray("pinned_owners", iArr);
    }
}
