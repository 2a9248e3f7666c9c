package com.vk.audioipc.core;

/**
 * Tells the player service that the account's settings changed, so that it loads them again.
 */
public interface UpdateAccountSettingsDelegate {
    /**
     * Carries no data: only the fact that the settings changed is passed on.
     */
    void updateAccountSettings();
}
