/*
 * Navigation contract for the login flow, with one method per screen: auth, code input and check,
 * login and password, sign-up, restore, and ban info. It also has close and activity-result
 * forwarding. AuthRouterDefaults holds static helpers that fill in left-out arguments before
 * calling the router.
 */
package com.vk.auth.main;

import com.vk.auth.api.models.BanInfo;
import com.vk.auth.verification.base.CodeState;

public interface AuthRouter {

    void openAuth(VkAuthState authState, String phone);

    void openCodeInput(VkAuthState authState, String phone);

    void showBan(BanInfo banInfo);

    /**
     * allowSkipCode and codeState are passed through with the phone and hash for the check screen
     * to use.
     */
    void openCodeCheck(VkAuthState authState, String phone, String hash, CodeState codeState, boolean allowSkipCode);

    void openEnterLoginPassword(boolean isLoginAvailable, String login);

    void openLogin(String text);

    void openPhone(String text);

    void openSignUp(VkAuthState authState, String phone, String sid, String oauth);

    void openRestore(String phone, BaseRestoreReason reason);

    void close();

    /**
     * Gives an activity result to the screen shown; true when it took it.
     */
    boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data);

    // helpers applying default argument values
    public final class AuthRouterDefaults {

        /**
         * Bit 2 of mask marks reason as left out, and it is then replaced by
         * DefaultRestoreReason.INSTANCE. For example, mask 2 opens restore with the default
         * reason, while mask 0 passes reason as given. A non-null superCall always throws.
         */
        public static void openRestore(AuthRouter router, String phone, BaseRestoreReason reason, int mask, Object superCall) {
            if (superCall == null) {
                if ((mask & 2) != 0) {
                    reason = DefaultRestoreReason.INSTANCE;
                }
                router.openRestore(phone, reason);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openRestore");
        }

        /**
         * Here bit 2 of mask stands for a left-out login, which becomes the empty string. For
         * example, mask 2 opens the screen with login "". A non-null superCall always throws.
         */
        public static void openEnterLoginPassword(AuthRouter router, boolean isLoginAvailable, String login, int mask, Object superCall) {
            if (superCall == null) {
                if ((mask & 2) != 0) {
                    login = "";
                }
                router.openEnterLoginPassword(isLoginAvailable, login);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openEnterLoginPassword");
        }
    }
}
