/*
 * Phone-entry step of the authorization flow. The outer presenter forwards every
 * EnterPhonePresenter operation to the interface's DefaultImpls helpers, and getDelegate hands
 * them an inner EnterPhoneAuthModel that holds the auth-specific steps. That model sends the typed
 * phone for validation together with the session id and the AuthModel's request code, password and
 * password-required flag. It then routes the result either to sign-up or to SMS code check,
 * passing along the VkAuthState given at construction.
 */
package com.vk.auth.enterphone;

import com.vk.auth.api.commands.ValidatePhoneCommand;
import com.vk.auth.api.models.ValidatePhoneResult;
import com.vk.auth.base.BaseAuthPresenter;
import com.vk.auth.enterphone.choosecountry.Country;
import com.vk.auth.main.AuthModel;
import com.vk.auth.main.AuthStatSender;
import com.vk.auth.main.VkAuthState;
import com.vk.auth.utils.ValidatePhoneUtils;
import com.vk.auth.verification.base.CodeState;

import io.reactivex.Observable;

public class EnterPhoneAuthPresenter extends BaseAuthPresenter<EnterPhoneView> implements EnterPhonePresenter {
    /**
     * Created once in the constructor and returned by getDelegate, so the default implementations
     * always act on this same instance.
     */
    private final EnterPhoneAuthModel authModel;

    public EnterPhoneAuthPresenter(String sid, VkAuthState vkAuthState) {
        authModel = new EnterPhoneAuthModel(sid, vkAuthState);
    }

    /**
     * Supplies the model, the validation request and the post-validation routing that the shared
     * phone-entry logic calls into.
     */
    public final class EnterPhoneAuthModel extends EnterPhonePresenter.BaseEnterPhonePresenter<AuthModel> {
        private final String sid;
        private final VkAuthState authState;

        public EnterPhoneAuthModel(String sid, VkAuthState vkAuthState) {
            super(null, null);
            this.sid = sid;
            this.authState = vkAuthState;
        }

        @Override
        public AuthModel getModel() {
            return getAuthModel();
        }

        @Override
        protected void onValidated(EnterPhonePresenter.BaseEnterPhonePresenter.ValidationResult validationResult) {
            String phone = validationResult.getPhone();
            ValidatePhoneResult result = validationResult.getValidationResult();
            // When the validation result requires sign-up, sign-up opens with the phone in both
            // phone arguments and the sid taken from the result, not the sid held here.
            if (result.isSignUpRequired()) {
                getAuthRouter().openSignUp(authState, phone, phone, result.getSid());
            } else {
                // Otherwise code check starts from an SMS-wait state stamped with the current time
                // and the default delay; ValidatePhoneUtils derives the CodeState actually passed
                // on from the result and this state.
                CodeState.SmsWait state = new CodeState.SmsWait(System.currentTimeMillis(), CodeState.Companion.getDefaultDelay(), 0);
                getAuthRouter().openCodeCheck(authState, phone, result.getSid(), ValidatePhoneUtils.INSTANCE.getCodeState(result, state), false);
            }
        }

        @Override
        protected Observable<ValidatePhoneResult> validatePhone(Country country, String phone) {
            // A new command is built on each call, so the request code and password reflect the
            // AuthModel at that moment.
            ValidatePhoneCommand command = new ValidatePhoneCommand(sid, phone, false, getModel().getRequestCode(), getModel().getPassword(), getModel().isPasswordRequired());
            return getModel().validatePhone(command);
        }
    }

    @Override
    public EnterPhoneAuthModel getDelegate() {
        return authModel;
    }

    @Override
    public void attachView(EnterPhoneView enterPhoneView) {
        super.attachView(enterPhoneView);
        // The base attach runs before the shared phone-entry attach logic; onDestroy below keeps
        // the same base-first order.
        EnterPhonePresenter.DefaultImpls.attachView(this, enterPhoneView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EnterPhonePresenter.DefaultImpls.onDestroy(this);
    }

    @Override
    public void chooseCountry() {
        EnterPhonePresenter.DefaultImpls.chooseCountry(this);
    }

    @Override
    public void continueWithPhone() {
        EnterPhonePresenter.DefaultImpls.continueWithPhone(this);
    }

    @Override
    public void setCountry(Country country) {
        EnterPhonePresenter.DefaultImpls.setCountry(this, country);
    }

    @Override
    public void setLoadingState(boolean loading) {
        EnterPhonePresenter.DefaultImpls.setLoadingState(this, loading);
    }

    @Override
    public void updateCountry(Country country) {
        EnterPhonePresenter.DefaultImpls.updateCountry(this, country);
    }

    @Override
    public void setPhone(String phone) {
        EnterPhonePresenter.DefaultImpls.setPhone(this, phone);
    }

    @Override
    public void hideTermsScreen() {
        EnterPhonePresenter.DefaultImpls.hideTermsScreen(this);
    }

    @Override
    public boolean isTermsAccepted() {
        return EnterPhonePresenter.DefaultImpls.isTermsAccepted(this);
    }

    @Override
    public void showTermsScreen() {
        EnterPhonePresenter.DefaultImpls.showTermsScreen(this);
    }

    @Override
    public AuthStatSender.Screen getScreen() {
        return EnterPhonePresenter.DefaultImpls.getScreen(this);
    }
}
