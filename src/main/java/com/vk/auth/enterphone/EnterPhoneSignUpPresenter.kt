/*
 * Phone-entry presenter for the sign-up flow. It takes lifecycle handling from BaseAuthPresenter
 * and screen logic from EnterPhonePresenter's default methods, and forwards each shared member
 * explicitly to one or both of them. Phone validation runs through the inner SignUpDelegate. The
 * delegate builds a ValidatePhoneCommand from the sign-up model and, once the phone is validated,
 * hands the result to signUpStrategy.
 */
package com.vk.auth.enterphone

import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SignUpModel
import io.reactivex.Observable

open class EnterPhoneSignUpPresenter : BaseAuthPresenter<EnterPhoneView>(), EnterPhonePresenter {

    override val screen: AuthStatSender.Screen
        get() = super<EnterPhonePresenter>.screen

    /**
     * Both supertypes declare attachView, so Kotlin requires this override to pick an
     * implementation. Here both run, and the base presenter is attached before the interface's own
     * setup.
     */
    override fun attachView(view: EnterPhoneView) {
        super<BaseAuthPresenter>.attachView(view)
        super<EnterPhonePresenter>.attachView(view)
    }

    override fun setCountry(country: Country) {
        super<EnterPhonePresenter>.setCountry(country)
    }

    override fun setLoadingState(loading: Boolean) {
        super<EnterPhonePresenter>.setLoadingState(loading)
    }

    override fun updateCountry(country: Country) {
        super<EnterPhonePresenter>.updateCountry(country)
    }

    override fun setPhone(phone: String) {
        super<EnterPhonePresenter>.setPhone(phone)
    }

    /**
     * Teardown of both parents runs, base presenter first, mirroring the order used in attachView.
     */
    override fun onDestroy() {
        super<BaseAuthPresenter>.onDestroy()
        super<EnterPhonePresenter>.onDestroy()
    }

    /**
     * Lazy, so the delegate is built on first access from whatever country and phone signUpData
     * holds at that moment, not when the presenter is constructed.
     */
    override val delegate: SignUpDelegate by lazy {
        createDelegate(signUpData.country, signUpData.phone)
    }

    // Built from the current sign-up data; the arguments are not used.
    protected open fun createDelegate(country: Country?, phone: String?): SignUpDelegate {
        return SignUpDelegate(signUpData.country, signUpData.phone)
    }

    override fun showTermsScreen() {
        super<EnterPhonePresenter>.showTermsScreen()
    }

    override fun continueWithPhone() {
        super<EnterPhonePresenter>.continueWithPhone()
    }

    override fun chooseCountry() {
        super<EnterPhonePresenter>.chooseCountry()
    }

    override fun hideTermsScreen() {
        super<EnterPhonePresenter>.hideTermsScreen()
    }

    override fun isTermsAccepted(): Boolean {
        return super<EnterPhonePresenter>.isTermsAccepted()
    }

    open inner class SignUpDelegate(
        country: Country?,
        phone: String?
    ) : EnterPhonePresenter.BaseEnterPhonePresenter<SignUpModel>(country, phone) {

        /**
         * Reads the outer signUpModel on each access rather than keeping its own copy.
         */
        override val model: SignUpModel
            get() = signUpModel

        override fun validatePhone(
            country: Country,
            phone: String
        ): Observable<ValidatePhoneResult> {
            val command = ValidatePhoneCommand(
                null,
                phone,
                false,
                model.requestCode,
                model.password,
                model.isPasswordRequired
            )
            return model.validatePhone(command)
        }

        override fun onValidated(validationResult: EnterPhonePresenter.BaseEnterPhonePresenter.ValidationResult) {
            with(validationResult) {
                // country, phone and validationResult are taken from the ValidationResult through
                // with. Each is forced non-null, so a null in any of them throws before
                // submitPhone runs. The outer presenter is passed as the last argument.
                signUpStrategy.submitPhone(country!!, phone!!, this.validationResult!!, this@EnterPhoneSignUpPresenter)
            }
        }
    }
}
