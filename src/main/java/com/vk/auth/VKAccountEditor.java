package com.vk.auth;

import com.vk.dto.hints.Hints;
import com.vtosters.lite.auth.VKAccount;
import com.vtosters.lite.auth.VKAccountManager;

/**
 * Changes the stored account: the setters collect the changes, commit applies them to the account
 * and stores it.
 */
public final class VKAccountEditor {
    private final VKAccount account;
    private int uid;
    private String accessToken;
    private String name;
    /**
     * The flags record which setters were called. commit changes only those parts, even when a
     * setter was given null.
     */
    private boolean userSet;
    private Hints hints;
    private boolean hintsSet;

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

    public VKAccountEditor setHints(Hints hints) {
        this.hints = hints;
        hintsSet = true;
        return this;
    }

    /**
     * The changes are applied and the account saved before applyCredentials. applyCredentials runs
     * only when setUser was called.
     */
    public void commit() {
        if (userSet) {
            account.setUser(uid, accessToken, name);
        }
        if (hintsSet) {
            account.setHints(hints);
        }
        account.save();
        if (userSet) {
            VKAccountManager.applyCredentials();
        }
    }
}
