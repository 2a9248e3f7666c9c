/*
 * Saves story feed settings, made of a put_groups_back flag and an array of pinned owner ids; the
 * boolean result comes from BooleanApiRequest.
 */
package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public final class StoriesSaveFeedSettings extends BooleanApiRequest {
    public StoriesSaveFeedSettings(boolean putGroupsBack, int[] pinnedOwners) {
        super("stories.saveFeedSettings");
        putBoolean("put_groups_back", putGroupsBack);
        putIntArray("pinned_owners", pinnedOwners);
    }
}
