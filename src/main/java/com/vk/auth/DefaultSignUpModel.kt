/*
 * Implements the sign-up model that the auth screens call. Every network method wraps its command
 * in the same run helper. The fixed getters return the app's client id and secret, null for the
 * phone, account name and user id, and host page urls for terms and privacy. The email, phone and
 * code patterns are compiled again on each call. The country list is the device's ISO countries,
 * kept only when a dialling code is known and sorted by name; the default country follows the
 * region of the device locale.
 */
package com.vk.auth

import android.content.Context
import com.vk.api.base.ApiConfig
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.commands.AuthByExchangeTokenCommand
import com.vk.auth.api.commands.AuthCommand
import com.vk.auth.api.commands.CheckNameCommand
import com.vk.auth.api.commands.CheckPhoneCommand
import com.vk.auth.api.commands.GetExchangeLoginDataCommand
import com.vk.auth.api.commands.GetExchangeTokenInfoCommand
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.api.commands.SignUpCommand
import com.vk.auth.api.commands.ValidatePhoneCancelCommand
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.api.commands.ValidatePhoneConfirmCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.api.models.ExchangeLoginData
import com.vk.auth.api.models.ExchangeTokenInfo
import com.vk.auth.api.models.SignUpResult
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthModel
import com.vk.auth.main.SignUpModel
import com.vk.auth.v.FacebookModelImpl
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.Executors
import java.util.regex.Pattern

/**
 * Runs the sign-in and sign-up commands through the app's API client, as the app's client id and
 * secret; the countries are the device's locales with their dialling codes.
 */
class DefaultSignUpModel(context: Context, private val clientId: Int, private val clientSecret: String) : SignUpModel {

    /**
     * The external handler is made once per model and gets its own single-thread executor.
     */
    private val handler = FacebookModelImpl(context, Executors.newSingleThreadExecutor())

    /** The command runs on the IO threads; its answer comes on the main thread, where the screens read it. */
    private fun <T> run(command: ApiCommand<T>): Observable<T> = Observable.fromCallable { command.execute(ApiConfig.getManager()) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /** Whether the server may check the phone by the libverify SDK, which this app has not. */
    override fun isPasswordRequired() = false

    /**
     * Returns null: this model keeps no stored phone, account name or user id.
     */
    override fun getPhone(): String? = null

    override fun getAccountName(): String? = null

    override fun getExternalHandler(): AuthModel.ExternalAuthHandler = handler

    override fun checkPhone(checkPhone: CheckPhoneCommand): Observable<Boolean> = run(checkPhone)

    override fun validatePhone(validatePhone: ValidatePhoneCommand): Observable<ValidatePhoneResult> = run(validatePhone)

    override fun auth(authCommand: AuthCommand): Observable<AuthResult> = run(authCommand)

    /**
     * The secret is handed out as the password and the client id as the request code, and
     * AuthHelper passes these two into AuthCommand.
     */
    override fun getPassword() = clientSecret

    /** The terms of the country with this ISO code. */
    override fun getFormattedPhone(phone: String) = ApiConfig.getManager().getConfig().baseUrl + "/terms?country=" + phone

    override fun getRequestCode() = clientId

    override fun getExchangeTokenInfo(exchangeTokenInfo: GetExchangeTokenInfoCommand): Observable<ExchangeTokenInfo> = run(exchangeTokenInfo)

    override fun exchangeToken(exchangeToken: AuthByExchangeTokenCommand): Observable<AuthResult> = run(exchangeToken)

    override fun getExchangeLoginData(authResult: AuthResult, exchangeLoginData: GetExchangeLoginDataCommand): Observable<ExchangeLoginData> =
        run(exchangeLoginData)

    /** The privacy policy of the country with this ISO code. */
    override fun getLoginHash(login: String) = ApiConfig.getManager().getConfig().baseUrl + "/privacy?country=" + login

    /**
     * ignoreElements drops the command's value and keeps only completion or error. The result is
     * an Observable<Void> that emits nothing and then completes.
     */
    override fun cancelValidatePhone(validatePhoneCancel: ValidatePhoneCancelCommand): Observable<Void> =
        run(validatePhoneCancel).ignoreElements().toObservable()

    override fun getEmailPattern(): Pattern = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    /**
     * Accepts an optional + followed by 7 to 15 digits and nothing else. For example, +1234567 (7
     * digits) matches and 123456 (6 digits) does not.
     */
    override fun getPhonePattern(): Pattern = Pattern.compile("^\\+?\\d{7,15}$")

    /**
     * This pattern has no anchors, so find() accepts any run of 4 to 6 digits inside longer text.
     * matches() needs the whole text to be such a run.
     */
    override fun getCodePattern(): Pattern = Pattern.compile("\\d{4,6}")

    /**
     * No scheduler is set, so the list is built on the subscriber's thread each time. ISO codes
     * missing from PREFIXES are dropped. Names come from the current locale, so the sort order
     * follows that language.
     */
    override fun getCountries(): Observable<List<Country>> = Observable.fromCallable {
        Locale.getISOCountries().mapNotNull { iso -> PREFIXES[iso]?.let { Country(it, iso, Locale("", iso).displayCountry) } }
            .sortedBy { it.name }
    }

    /**
     * A region missing from PREFIXES falls back to Country.DEFAULT. For example, region KZ gives
     * dialling code 7 and its name in the current language.
     */
    override fun getDefaultCountry(): Single<Country> = Single.fromCallable {
        PREFIXES[region]?.let { Country(it, region, Locale("", region).displayCountry) } ?: Country.DEFAULT
    }

    /**
     * Read from the default locale on each call, so a locale change shows up on the next read.
     */
    override fun getRegion(): String = Locale.getDefault().country

    override fun getUserId(): String? = null

    override fun confirmPhone(command: ValidatePhoneConfirmCommand): Observable<ConfirmPhoneResponse> = run(command)

    override fun checkName(command: CheckNameCommand): Observable<Boolean> = run(command)

    override fun guessUserSex(command: GuessUserSexCommand): Observable<GuessUserSexCommand.Gender> = run(command)

    override fun signUp(command: SignUpCommand): Observable<SignUpResult> = run(command)

    /**
     * The map is built once and shared by all instances. RU and KZ both map to 7, so two countries
     * can carry one code.
     */
    private companion object {
        /** The dialling codes of the countries that the list offers. */
        val PREFIXES = mapOf(
            "RU" to "7", "KZ" to "7", "UA" to "380", "BY" to "375", "US" to "1", "GB" to "44", "DE" to "49",
            "FR" to "33", "IT" to "39", "ES" to "34", "PL" to "48", "FI" to "358", "SE" to "46", "NO" to "47"
        )
    }
}
