package com.vk.auth.api;

import com.vk.auth.api.models.BanInfo;

/**
 * Carries the ban details so observers can show them instead of a generic error.
 */
public final class AuthExceptions$BannedUserException extends Exception {
    private final BanInfo banInfo;

    public AuthExceptions$BannedUserException(BanInfo banInfo) {
        this.banInfo = banInfo;
    }

    public final BanInfo getBanInfo() {
        return this.banInfo;
    }
}
