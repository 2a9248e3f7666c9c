/*
 * Declares the data and network operations the auth screens rely on: checking and validating a
 * phone, logging in, signing in with an exchange token, and cancelling phone validation. It also
 * supplies the country list, input patterns and account fields. Network operations take command
 * objects and return RxJava Observables or a Single, so callers get results by subscribing.
 * ExternalAuthHandler plugs another sign-in into a fragment, reports its outcome through
 * ResultCallback, and receives back-press and activity-result events.
 */
package com.vk.auth.main;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.vk.auth.api.commands.AuthByExchangeTokenCommand;
import com.vk.auth.api.commands.AuthCommand;
import com.vk.auth.api.commands.CheckPhoneCommand;
import com.vk.auth.api.commands.GetExchangeLoginDataCommand;
import com.vk.auth.api.commands.GetExchangeTokenInfoCommand;
import com.vk.auth.api.commands.ValidatePhoneCancelCommand;
import com.vk.auth.api.commands.ValidatePhoneCommand;
import com.vk.auth.api.models.AuthResult;
import com.vk.auth.api.models.ExchangeLoginData;
import com.vk.auth.api.models.ExchangeTokenInfo;
import com.vk.auth.api.models.ValidatePhoneResult;
import com.vk.auth.enterphone.choosecountry.Country;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.regex.Pattern;

public interface AuthModel {

    boolean isPasswordRequired();

    String getPhone();

    String getAccountName();

    ExternalAuthHandler getExternalHandler();

    /**
     * Emits a Boolean answer for the phone carried by the command.
     */
    Observable<Boolean> checkPhone(CheckPhoneCommand checkPhone);

    Observable<ValidatePhoneResult> validatePhone(ValidatePhoneCommand validatePhone);

    Observable<AuthResult> auth(AuthCommand authCommand);

    String getPassword();

    String getFormattedPhone(String phone);

    int getRequestCode();

    Observable<ExchangeTokenInfo> getExchangeTokenInfo(GetExchangeTokenInfoCommand exchangeTokenInfo);

    Observable<AuthResult> exchangeToken(AuthByExchangeTokenCommand exchangeToken);

    /**
     * Unlike the other exchange calls, this one takes an existing AuthResult alongside its
     * command.
     */
    Observable<ExchangeLoginData> getExchangeLoginData(AuthResult authResult, GetExchangeLoginDataCommand exchangeLoginData);

    String getLoginHash(String login);

    /**
     * Void here means subscribers only learn of completion or error, not a value.
     */
    Observable<Void> cancelValidatePhone(ValidatePhoneCancelCommand validatePhoneCancel);

    Pattern getEmailPattern();

    Pattern getPhonePattern();

    /**
     * The code of a check, as it stands in the SMS that carries it.
     */
    Pattern getCodePattern();

    /**
     * The full country list arrives as one emitted List, while the default country below is a
     * Single of one value.
     */
    Observable<List<Country>> getCountries();

    Single<Country> getDefaultCountry();

    String getRegion();

    String getUserId();

    /**
     * Receives the outcome of an external sign-in started through attachFragment: a string on
     * success, or a cancel.
     */
    public interface ResultCallback {
        void onSuccess(String result);

        void onCancel();
    }

    /**
     * An external sign-in source that is attached to a fragment and then forwarded back presses
     * and activity results.
     */
    public interface ExternalAuthHandler {

        // initializes the companion together with the interface
        boolean COMPANION_LOADED = loadCompanion();

        /**
         * Reading Companion.INSTANCE forces the Companion class to initialize and run its static
         * block, and the constant above calls this when the interface initializes.
         */
        static boolean loadCompanion() {
            Companion companion = Companion.INSTANCE;
            return true;
        }

        void attachFragment(Fragment fragment, ResultCallback callback);

        /**
         * Whether this handler can sign in at all; the no-op one cannot.
         */
        boolean isEnabled();

        /**
         * Returns a boolean, letting the caller tell whether the handler took the back press.
         */
        boolean onBackPressed();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        public static final class Companion {

            static final Companion INSTANCE = new Companion();

            static {
                new AuthModel.ExternalAuthHandler() {
                    @Override
                    public void attachFragment(Fragment fragment, ResultCallback callback) {

                    }

                    @Override
                    public boolean isEnabled() {
                        return false;
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {

                    }
                };
            }

            private Companion() {}
        }
    }
}
