/*
 * Adds the sign-up screens to AuthRouter: phone, code check, password, name, birthday, existing
 * profile, terms, finish, and starting a fragment for a result.
 */
package com.vk.auth.main;

import androidx.fragment.app.Fragment;

import com.vk.auth.api.models.ProfileInfo;

public interface SignUpRouter extends AuthRouter {

    void openEnterPassword(String phone, String hash);

    void openExistingProfile(ProfileInfo profileInfo, String token);

    void openCheckCode(String phone, String hash);

    /**
     * Starts sign-up from its first screen, the phone.
     */
    void openSignUp();

    void openEnterName();

    void openBirthday();

    /**
     * isActionUnknown is passed through to the code screen together with the phone and profile.
     */
    void openCodeForProfile(String phone, ProfileInfo profileInfo, boolean isActionUnknown);

    void openTerms();

    void finishSignUp();

    void startForResult(Fragment fragment, int code);
}
