package com.vk.dto.user;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * What a user lets others see of their presence (the API's online_info): hidden, blocked for the
 * viewer, or online from a platform (none when offline).
 */
public class VisibleStatus {

    /**
     * A shared instance that is not hidden, not blocked and has no platform.
     */
    public static final VisibleStatus EMPTY = new VisibleStatus(false, false, null);

    private final boolean hidden;
    private final boolean blocked;
    @Nullable
    private final Platform platform;

    public VisibleStatus(boolean hidden, boolean blocked, @Nullable Platform platform) {
        this.hidden = hidden;
        this.blocked = blocked;
        this.platform = platform;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isBlocked() {
        return blocked;
    }

    @Nullable
    public Platform getPlatform() {
        return platform;
    }

    /** A missing online_info is EMPTY. */
    public static VisibleStatus parse(@Nullable JSONObject json) {
        if (json == null) {
            return EMPTY;
        }
        // The platform is null unless "is_online" is true; then "is_mobile" chooses between MOBILE
        // and WEB.
        Platform platform = !json.optBoolean("is_online") ? null : json.optBoolean("is_mobile") ? Platform.MOBILE : Platform.WEB;
        // An absent "visible" counts as visible. Only a "status" of exactly "blocked" sets
        // blocked.
        return new VisibleStatus(!json.optBoolean("visible", true), "blocked".equals(json.optString("status")), platform);
    }
}
