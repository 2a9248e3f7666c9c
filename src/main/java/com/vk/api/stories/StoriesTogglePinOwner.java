/*
 * Pins or unpins an owner; the pin flag selects which of two server methods is called.
 */
package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public final class StoriesTogglePinOwner extends BooleanApiRequest {
    public StoriesTogglePinOwner(int ownerId, boolean pin) {
        super(pin ? "stories.pinOwner" : "stories.unpinOwner");
        putInt("owner_id", ownerId);
    }
}
