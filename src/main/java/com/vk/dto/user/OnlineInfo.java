package com.vk.dto.user;

import androidx.annotation.Nullable;

/**
 * A page owner's presence: the online flag of the profile and what it lets others see.
 */
public class OnlineInfo {

    private final int online;
    /**
     * Null when no status was given. VisibleStatus.parse never returns null; it returns EMPTY
     * instead.
     */
    @Nullable
    private final VisibleStatus visibleStatus;

    public OnlineInfo(int online, @Nullable VisibleStatus visibleStatus) {
        this.online = online;
        this.visibleStatus = visibleStatus;
    }

    public int getOnline() {
        return online;
    }

    @Nullable
    public VisibleStatus getVisibleStatus() {
        return visibleStatus;
    }
}
