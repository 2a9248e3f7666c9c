/*
 * Drives sign-up step by step through one shared SignUpDataHolder. Each public submit method first
 * writes its screen's input into the holder, then calls the matching abstract handler, which
 * decides what happens next through that screen's presenter. So handlers always see the holder
 * already updated. finish empties the holder before onFinish runs.
 */
package com.vk.auth.main;

import android.net.Uri;

import com.vk.auth.api.commands.GuessUserSexCommand;
import com.vk.auth.api.models.ConfirmPhoneResponse;
import com.vk.auth.api.models.ProfileInfo;
import com.vk.auth.api.models.ValidatePhoneResult;
import com.vk.auth.enterbirthday.EnterBirthdayPresenter;
import com.vk.auth.enterbirthday.SimpleDate;
import com.vk.auth.entername.EnterNamePresenter;
import com.vk.auth.enterpassword.EnterPasswordPresenter;
import com.vk.auth.enterphone.EnterPhoneSignUpPresenter;
import com.vk.auth.enterphone.choosecountry.Country;
import com.vk.auth.existingprofile.ExistingProfilePresenter;
import com.vk.auth.verification.base.BaseCheckSignUpPresenter;

public abstract class SignUpStrategy {

    private final SignUpDataHolder dataHolder;

    protected abstract void handleName(String firstName, String lastName, GuessUserSexCommand.Gender gender, Uri avatarUri, EnterNamePresenter enterNamePresenter);

    protected abstract void handlePassword(String password, EnterPasswordPresenter enterPasswordPresenter);

    protected abstract void handleCodeConfirmed(String phone, ConfirmPhoneResponse confirmPhoneResponse, SignUpModel.VerificationResult verificationResult, BaseCheckSignUpPresenter<?, ?> baseCheckSignUpPresenter);

    protected abstract void handlePhone(Country country, String phone, ValidatePhoneResult validatePhoneResult, EnterPhoneSignUpPresenter enterPhonePresenter);

    protected abstract void handleBirthday(SimpleDate birthday, EnterBirthdayPresenter enterBirthdayPresenter);

    protected abstract void handleExistingProfile(ProfileInfo profileInfo, String token, ExistingProfilePresenter existingProfilePresenter);

    protected abstract void onFinish();

    /**
     * The holder is the one SignUpConfig restores or creates, so values written here outlive
     * recreation as far as the config saves them.
     */
    public SignUpStrategy(SignUpDataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    protected final SignUpDataHolder getDataHolder() {
        return dataHolder;
    }

    /**
     * All four name fields are stored, nulls included, before handleName runs.
     */
    public final void submitName(String firstName, String lastName, GuessUserSexCommand.Gender gender, Uri uri, EnterNamePresenter presenter) {

        dataHolder.setFirstName(firstName);
        dataHolder.setLastName(lastName);
        dataHolder.setGender(gender);
        dataHolder.setAvatarUri(uri);
        handleName(firstName, lastName, gender, uri, presenter);
    }

    public final void submitPassword(String password, EnterPasswordPresenter presenter) {

        // The password is stored through setAuthHash, in the same field the holder uses for the
        // auth hash.
        dataHolder.setAuthHash(password);
        handlePassword(password, presenter);
    }

    /**
     * confirmPhoneResponse must be non-null, because its sid is read before the handler runs.
     */
    public final void submitCode(String phone, ConfirmPhoneResponse confirmPhoneResponse, SignUpModel.VerificationResult verificationResult, BaseCheckSignUpPresenter<?, ?> presenter) {

        dataHolder.setPhone(phone);
        // The confirmation sid is kept as the libverify hash for later steps.
        dataHolder.setLibverifyHash(confirmPhoneResponse.getSid());
        handleCodeConfirmed(phone, confirmPhoneResponse, verificationResult, presenter);
    }

    /**
     * Country and phone are stored together, so a later phone submission overwrites the phone
     * written by submitCode.
     */
    public final void submitPhone(Country country, String phone, ValidatePhoneResult validatePhoneResult, EnterPhoneSignUpPresenter presenter) {

        dataHolder.setCountry(country);
        dataHolder.setPhone(phone);
        handlePhone(country, phone, validatePhoneResult, presenter);
    }

    public final void submitBirthday(SimpleDate birthday, EnterBirthdayPresenter presenter) {

        dataHolder.setBirthday(birthday);
        handleBirthday(birthday, presenter);
    }

    /**
     * Unlike the other submit methods, this one writes nothing to the holder.
     */
    public final void submitExistingProfile(ProfileInfo profileInfo, String token, ExistingProfilePresenter presenter) {

        handleExistingProfile(profileInfo, token, presenter);
    }

    /**
     * The holder is cleared first, so onFinish can no longer read any sign-up data.
     */
    public final void finish() {

        dataHolder.clear();
        onFinish();
    }
}
