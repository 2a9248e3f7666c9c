package com.vtosters.lite.auth;

import com.vk.bridges.AuthBridge;

/**
 * The AuthBridge that the app sets at start: it answers from the account stored on the device.
 * There is no music subscription (purchases answer unpaid) and no background limit.
 */
public final class AccountAuthBridge implements AuthBridge, AuthBridge.Account, AuthBridge.Settings {

    @Override
    public boolean isAuthorized() {
        // Each call reads the current account, so a new sign-in shows at once without a new
        // bridge.
        return VKAccountManager.getCurrent().isAuthorized();
    }

    @Override
    public int getUid() {
        return VKAccountManager.getCurrent().getUid();
    }

    @Override
    public String getAccessToken() {
        return VKAccountManager.getCurrent().getAccessToken();
    }

    @Override
    public String getRefreshToken() {
        // No refresh token is kept, so this is always null.
        return null;
    }

    @Override
    public String defaultAccessKey() {
        return null;
    }

    @Override
    public Account account() {
        // This class serves as its own Account and its own Settings.
        return this;
    }

    @Override
    public Settings settings() {
        return this;
    }

    @Override
    public int uid() {
        // This always answers the same as getUid.
        return getUid();
    }

    @Override
    public String photo() {
        return null;
    }

    @Override
    public boolean isMusicRestricted() {
        // Music is never restricted here and never subscribed. The play-time and background limits
        // below answer 0.
        return false;
    }

    @Override
    public boolean hasMusicSubscription() {
        return false;
    }

    @Override
    public int playTimeLimitMinutes() {
        return 0;
    }

    @Override
    public boolean getHasMusicSubscription() {
        return false;
    }

    @Override
    public int getAudioBackgroundLimit() {
        return 0;
    }
}
