package com.vk.api.account;

import com.vk.api.base.BooleanApiRequest;

/** Tells the server that the user has seen one help hint, so that it is not offered again. */
public class AccountHideHelpHint extends BooleanApiRequest {

    public AccountHideHelpHint(String hintId) {
        super("account.hideHelpHint");
        // A null hintId leaves hint_id out, as param does.
        param("hint_id", hintId);
    }
}
