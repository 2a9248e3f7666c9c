/*
 * Handles the phone-entry step of authentication: it keeps the chosen country and the local part
 * of the number, enables the continue button, and checks the full number when the user continues.
 * The interface's default methods forward each call to `delegate`, which is null by default, so on
 * their own they do nothing. `BaseEnterPhonePresenter` overrides them with real state. Subclasses
 * supply `model`, `validatePhone` and `onValidated`. The continue flow runs `checkPhone`, then
 * `validatePhone` only if the check passed, then wraps the result and hands it to `onValidated`;
 * any error goes to `PhoneCheckErrorHandler`.
 */
package com.vk.auth.enterphone

import android.annotation.SuppressLint
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.R
import com.vk.auth.api.commands.CheckPhoneCommand
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthStatSender
import com.vk.auth.terms.TermsPresenter
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

interface EnterPhonePresenter : AuthPresenter<EnterPhoneView>, TermsPresenter {

    abstract class BaseEnterPhonePresenter<M: AuthModel>(country: Country?, phone: String?) : BaseAuthPresenter<EnterPhoneView>(), EnterPhonePresenter {

        var phone: String = ""
            private set

        var country: Country? = country
            private set

        private var phoneValid = false

        init {
            // A number that already starts with the country's prefix keeps only its local part
            if (phone != null && country != null) {
                // Example: a country prefix of 7 and the phone "+79991234567" store "9991234567".
                // A phone without this prefix is not stored, so `phone` stays empty.
                val prefix = "+${country.prefix}"
                if (phone.startsWith(prefix)) {
                    setPhone(phone.substring(prefix.length))
                }
            }
        }

        abstract val model: M

        override val screen get() = AuthStatSender.Screen.PHONE

        protected abstract fun validatePhone(country: Country, phone: String): Observable<ValidatePhoneResult>

        protected abstract fun onValidated(result: ValidationResult)

        override fun attachView(view: EnterPhoneView) {
            // The explicit `super<BaseAuthPresenter>` is needed because the interface also has a
            // default `attachView`, which would only forward to the delegate.
            super<BaseAuthPresenter>.attachView(view)
            // Passing true makes `refreshViews` also push the country and phone into the newly
            // attached view.
            refreshViews(true)
        }

        override fun setCountry(country: Country) {
            this.country = country
            refreshViews(false)
        }

        override fun setLoadingState(loading: Boolean) {
            // The loading flag is stored as `phoneValid`, which `isTermsAccepted` returns, so it
            // becomes one of the two conditions that enable the continue button in `refreshViews`.
            phoneValid = loading
            refreshViews(false)
        }

        override fun updateCountry(country: Country) {
            setCountry(country)
            // In this class `delegate` is the interface's null default unless a subclass overrides
            // it, so usually only `setCountry` and `showCountry` take effect.
            delegate?.updateCountry(country)
            view?.showCountry(country)
        }

        override fun setPhone(phone: String) {
            this.phone = phone
            refreshViews(false)
        }

        @SuppressLint("CheckResult")
        open fun detectCountry() {
            // `onErrorReturn` turns a failed lookup into `Country.DEFAULT`, so the subscriber
            // still gets a country to show. The picker is then opened for the user to confirm or
            // change it.
            addDisposable(
                    model.defaultCountry
                            .onErrorReturn(DefaultCountryOnError)
                            .subscribe { country ->
                                setCountry(country)
                                view?.showCountry(country)
                                view?.showCountryPicker()
                            }
            )
        }

        private fun getCountryOrDefault(): Country {
            return country ?: Country.DEFAULT
        }

        protected open fun checkPhone(phone: String): Observable<Boolean> {
            // The app's request code and password from the model go along as the client
            // credentials.
            return model.checkPhone(CheckPhoneCommand(phone = phone, clientId = model.requestCode, clientSecret = model.password))
        }

        private fun refreshViews(init: Boolean) {
            if (init) {
                country?.let {
                    // If no view is attached, `showCountry` is skipped and the result is null, so
                    // the `?:` falls through to `detectCountry`. `detectCountry` also runs when no
                    // country is known.
                    view?.showCountry(it) ?: detectCountry()
                } ?: detectCountry()
                view?.showPhone(phone)
            }
            // Example: "123" keeps continue disabled. "1234" enables it only while
            // `isTermsAccepted` is true.
            if (phone.length >= 4 && isTermsAccepted()) {
                view?.setContinueEnabled(true)
            } else {
                view?.setContinueEnabled(false)
            }
        }

        override fun onDestroy() {
            super<BaseAuthPresenter>.onDestroy()
        }

        override fun showTermsScreen() {
            openLink(model.getFormattedPhone(getCountryOrDefault().isoCode))
            statSender.trackElementClick(screen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.PRIVACY_LINK)
        }

        override fun continueWithPhone() {
            country?.let { country ->
                val phone = "+${country.prefix}${this.phone}"
                addDisposable(checkPhone(phone)
                        .flatMap(CheckPhoneFunction(country, phone, this))
                        .map(ValidationResultMapper(country, phone))
                        .doOnNext { statSender.onScreenSuccess(screen) }
                        .doOnError { statSender.onScreenError(screen, it) }
                        .doOnSubscribe {
                            // Both counters go up on subscribe. `doFinally` lowers them on
                            // completion, error or disposal, so they stay balanced however the
                            // chain ends.
                            requestCount++
                            loadingCount++
                        }
                        .doFinally {
                            requestCount--
                            loadingCount--
                        }
                        .subscribe({
                            onValidated(it)
                        }, PhoneCheckErrorHandler(phone, this)))
            } ?: chooseCountry()
        }

        @SuppressLint("CheckResult")
        override fun chooseCountry() {
            statSender.trackElementClick(screen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.CHOOSE_COUNTRY_BUTTON)
            // `requestCount` rises only while the country list loads. If loading fails, the view
            // still gets a list holding just `Country.DEFAULT`.
            addDisposable(model.countries
                    .doOnSubscribe { requestCount++ }
                    .doFinally { requestCount-- }
                    .subscribe({ view?.showCountries(it) }, { view?.showCountries(listOf(Country.DEFAULT)) }))
        }

        override fun hideTermsScreen() {
            // Opens a link built from the model's login hash for the country's ISO code.
            // `Country.DEFAULT` is used when no country is chosen.
            openLink(model.getLoginHash(getCountryOrDefault().isoCode))
            statSender.trackElementClick(screen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.TERMS_LINK)
        }

        override fun isTermsAccepted() = phoneValid

        protected data class ValidationResult(
                val country: Country?,
                val phone: String?,
                val validationResult: ValidatePhoneResult?) {
            /**
             * The printed name differs from the class name, and `validationResult` is printed
             * under the label `validatePhoneResult`.
             */
            override fun toString() = "ValidatePhoneResultInternal(country=$country, phone=$phone, validatePhoneResult=$validationResult)"
        }

        private class ValidationResultMapper(private val country: Country, private val phone: String) : Function<ValidatePhoneResult, ValidationResult> {
            override fun apply(result: ValidatePhoneResult) = ValidationResult(country, phone, result)
        }

        private class CheckPhoneFunction(private val country: Country, private val phone: String, private val presenter: BaseEnterPhonePresenter<*>) : Function<Boolean, Observable<ValidatePhoneResult>> {
            override fun apply(checkPassed: Boolean): Observable<ValidatePhoneResult> {
                // The stats sender records the validation outcome only on this branch, where the
                // server check passed.
                return if (checkPassed) {
                    presenter.validatePhone(country, phone)
                            .doOnNext { presenter.statSender.onPhoneValidated() }
                            .doOnError { presenter.statSender.onPhoneValidationError(it) }
                } else {
                    // A failed check is reported as the invalid-phone error
                    Observable.error(VKApiExecutionException(1000, "", false, ""))
                }
            }
        }

        private class PhoneCheckErrorHandler(private val phone: String, private val presenter: BaseEnterPhonePresenter<*>) : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                // Codes without their own branch show the exception's message when hasLocalizedMessage holds and a
                // message is present. Otherwise they show the generic network error.
                if (e is VKApiExecutionException)
                    when (e.code) {
                        // Code 1000 is also the code `CheckPhoneFunction` uses for a failed check,
                        // so both paths show the invalid-phone title.
                        1000 -> presenter.view?.showTitle(presenter.getString(R.string.vk_auth_sign_up_invalid_phone))
                        // For 1004 the number is shown as the subtitle, and no error text is
                        // shown.
                        1004 -> presenter.view?.showSubtitle(phone)
                        1112 -> presenter.view?.showTitle(presenter.getString(R.string.vk_auth_sign_up_flood))
                        else -> if (e.hasLocalizedMessage && e.message != null) {
                            presenter.view?.showTitle(e.message!!)
                        } else {
                            presenter.view?.showError(presenter.getString(R.string.vk_auth_load_network_error))
                        }
                    }
                else
                    presenter.view?.showError(presenter.getString(R.string.vk_auth_load_network_error))
            }
        }

        /**
         * A stateless object, so one instance serves every `detectCountry` call.
         */
        private object DefaultCountryOnError : Function<Throwable, Country> {
            override fun apply(e: Throwable): Country {
                return Country.DEFAULT
            }
        }

    }

    /**
     * Null here makes every default below a no-op. An implementer overrides this to route the
     * calls elsewhere.
     */
    val delegate: EnterPhonePresenter?
        get() = null

    override val screen: AuthStatSender.Screen get() = AuthStatSender.Screen.PHONE

    fun attachView(view: EnterPhoneView) {
        delegate?.attachView(view)
    }

    fun setCountry(country: Country) {
        delegate?.setCountry(country)
    }

    override fun setLoadingState(loading: Boolean) {
        delegate?.setLoadingState(loading)
    }

    fun updateCountry(country: Country) {
        // The delegate receives `setCountry` first, via the call above, and then `updateCountry`.
        setCountry(country)
        delegate?.updateCountry(country)
    }

    fun setPhone(phone: String) {
        delegate?.setPhone(phone)
    }

    override fun onDestroy() {
        delegate?.onDestroy()
    }

    override fun showTermsScreen() {
        delegate?.showTermsScreen()
    }

    fun continueWithPhone() {
        delegate?.continueWithPhone()
    }

    fun chooseCountry() {
        delegate?.chooseCountry()
    }

    override fun hideTermsScreen() {
        delegate?.hideTermsScreen()
    }

    /**
     * With no state in the interface, terms count as not accepted by default.
     */
    override fun isTermsAccepted(): Boolean = false

}
