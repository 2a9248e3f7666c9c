/*
 * Presenter for the screen shown when an existing profile is found for the user. It keeps the
 * typed password, updates the view's login fields and submit button, and offers restore, login or
 * continuing with another account. Login builds a login/password auth state that carries the
 * profile's two-factor flag, while the other-account path hands the profile and login back to the
 * sign-up strategy.
 */
package com.vk.auth.existingprofile;

import com.vk.auth.api.models.ProfileInfo;
import com.vk.auth.base.BaseAuthPresenter;
import com.vk.auth.base.LoginView;
import com.vk.auth.main.AuthStatSender;
import com.vk.auth.main.RestoreReasonPhone;
import com.vk.auth.main.VkAuthState;

public class ExistingProfilePresenter extends BaseAuthPresenter<LoginView> {
    /**
     * Starts empty and is replaced on each setPassword call.
     */
    private String password;
    private final String login;
    private final ProfileInfo profileInfo;
    private final boolean passwordRequired;

    public ExistingProfilePresenter(String login, ProfileInfo profileInfo, boolean passwordRequired) {
        this.login = login;
        this.profileInfo = profileInfo;
        this.passwordRequired = passwordRequired;
        this.password = "";
    }

    /**
     * fillUserData pushes login and password into the view only on attach, while later password
     * edits refresh just the submit state; nothing is updated while no view is attached.
     */
    private final void updateViewState(boolean fillUserData) {
        if(fillUserData) {
            LoginView view = this.getView();
            if(view != null) {
                view.fillLoginData(this.login, this.password);
            }
        }

        LoginView view = this.getView();
        boolean submitEnabled = true;
        if(view != null) {
            if(!this.passwordRequired || this.password.length() != 0) {
                submitEnabled = false;
            }

            view.setSubmitEnabled(submitEnabled);
        }
    }

    @Override
    public AuthStatSender.Screen getScreen() {
        return AuthStatSender.Screen.EXISTING_PROFILE;
    }

    @Override
    public void attachView(LoginView v) {
        super.attachView(v);
        this.updateViewState(true);
    }

    public final void setPassword(String password) {
        this.password = password;
        this.updateViewState(false);
    }

    public final void onRestoreClick() {
        // Restore takes the phone from the sign-up data, not from the login.
        this.getAuthRouter().openRestore(this.login, new RestoreReasonPhone(this.getSignUpData().getPhone()));
    }

    public final void onLoginClick() {
        // Built from the current login and password, so it reflects the latest setPassword call.
        this.authorize(VkAuthState.FACTORY.fromLoginPassword(this.login, this.password).withTwoFactorSupport(this.profileInfo.getHas2FA()));
    }

    public final void onOtherAccountClick() {
        String sakPhone = this.getSignUpData().getPhone();
        if(sakPhone != null) {
            this.getSignUpData().setPhone(sakPhone);
        }

        this.getSignUpStrategy().submitExistingProfile(this.profileInfo, this.login, this);
    }
}
