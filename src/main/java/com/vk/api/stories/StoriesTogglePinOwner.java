package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public final class StoriesTogglePinOwner extends BooleanApiRequest {
    public StoriesTogglePinOwner(int i, boolean z) {
        // One class covers both methods; the flag picks pin or unpin.
        super(z ? "stories.pinOwner" : "stories.unpinOwner");
        putInt("owner_id", i);
    }
}
