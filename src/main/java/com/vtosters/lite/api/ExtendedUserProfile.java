package com.vtosters.lite.api;

import com.vk.dto.user.UserProfile;
import com.vk.dto.user.VisibleStatus;

/**
 * A profile as its page shows it: the profile and what it lets others see of its presence.
 */
public class ExtendedUserProfile {
    public final UserProfile profile;
    /**
     * EMPTY until it is set, so it starts out non-null.
     */
    public VisibleStatus visibleStatus = VisibleStatus.EMPTY;

    public ExtendedUserProfile(UserProfile profile) {
        this.profile = profile;
    }
}
