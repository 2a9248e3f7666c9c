package com.vk.auth;

import com.vtosters.lite.auth.VKAccount;

/**
 * Changes the stored account: the setters collect the changes, commit applies them to the account
 * and stores it.
 */
public final class VKAccountEditor {
    private final VKAccount account;
    private int uid;
    private String accessToken;
    private String name;
    private boolean userSet;

    public VKAccountEditor(VKAccount account) {
        this.account = account;
    }

    /**
     * Signs the account in as this user, or out with uid 0 and no token.
     */
    public VKAccountEditor setUser(int uid, String accessToken, String name) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.name = name;
        userSet = true;
        return this;
    }

    public void commit() {
        if (userSet) {
            account.setUser(uid, accessToken, name);
        }
        account.save();
    }
}
