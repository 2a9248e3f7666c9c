package com.vk.api.account;

import com.vk.api.base.BooleanApiRequest;

/** Asks the server to show the user one help hint, by its id. */
public class AccountShowHelpHint extends BooleanApiRequest {

    public AccountShowHelpHint(String hintId) {
        super("account.showHelpHint");
        // A null hintId leaves hint_id out, as param does.
        param("hint_id", hintId);
    }
}
