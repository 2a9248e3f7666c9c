/*
 * Moves the sign-up flow from screen to screen: every handler except handlePassword only calls the
 * router, giving the phone, the code check, then either the existing account or the name, birthday
 * and password. Only the birthday step reads the shared data holder, and only the password step
 * calls back into its presenter.
 */
package com.vk.auth

import android.net.Uri
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.api.models.ProfileInfo
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.enterbirthday.EnterBirthdayPresenter
import com.vk.auth.enterbirthday.SimpleDate
import com.vk.auth.entername.EnterNamePresenter
import com.vk.auth.enterpassword.EnterPasswordPresenter
import com.vk.auth.enterphone.EnterPhoneSignUpPresenter
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.existingprofile.ExistingProfilePresenter
import com.vk.auth.main.SignUpDataHolder
import com.vk.auth.main.SignUpModel
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.verification.base.BaseCheckSignUpPresenter

/**
 * The order of the sign-up screens: the phone, its code, then the account the phone has or the new
 * one's name, birthday and password.
 */
class DefaultSignUpStrategy(dataHolder: SignUpDataHolder, private val router: SignUpRouter) : SignUpStrategy(dataHolder) {

    /**
     * The code screen is opened with the phone and the session id of the code that
     * auth.validatePhone sent.
     */
    override fun handlePhone(country: Country, phone: String, validatePhoneResult: ValidatePhoneResult, enterPhonePresenter: EnterPhoneSignUpPresenter) =
        router.openCheckCode(phone, validatePhoneResult.sid)

    override fun handleCodeConfirmed(phone: String, confirmPhoneResponse: ConfirmPhoneResponse, verificationResult: SignUpModel.VerificationResult, baseCheckSignUpPresenter: BaseCheckSignUpPresenter<*, *>) {
        val profile = confirmPhoneResponse.profile
        // A profile in the answer leads to the existing-account screen, opened with the
        // confirmation's sid; no profile leads to the new account's name screen.
        if (profile != null) {
            router.openExistingProfile(profile, confirmPhoneResponse.sid)
        } else {
            router.openEnterName()
        }
    }

    override fun handleName(firstName: String, lastName: String, gender: GuessUserSexCommand.Gender, avatarUri: Uri?, enterNamePresenter: EnterNamePresenter) =
        router.openBirthday()

    /**
     * A phone or hash that the data holder lacks is passed on as an empty string.
     */
    override fun handleBirthday(birthday: SimpleDate, enterBirthdayPresenter: EnterBirthdayPresenter) =
        router.openEnterPassword(dataHolder.phone ?: "", dataHolder.libverifyHash ?: "")

    /**
     * The last step opens no screen: the password presenter runs the sign-up itself.
     */
    override fun handlePassword(password: String, enterPasswordPresenter: EnterPasswordPresenter) =
        enterPasswordPresenter.signUp()

    override fun handleExistingProfile(profileInfo: ProfileInfo, token: String, existingProfilePresenter: ExistingProfilePresenter) =
        router.openEnterName()

    override fun onFinish() = router.finishSignUp()
}
