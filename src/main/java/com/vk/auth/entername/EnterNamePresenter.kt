/*
 * Drives a sign-up screen that collects first and last name, gender and an optional avatar,
 * seeding them from signUpData and re-checking input after every change. Gender can be guessed
 * asynchronously from the names, but a user's own choice blocks further guesses, and contradicting
 * an untouched guess is reported as a prediction failure. Continuing first checks the name on the
 * server, counting the request as in flight, then cancels pending guesses and passes a snapshot of
 * the values to signUpStrategy. The avatar is picked through the router with request code 13, and
 * the result returns through onActivityResult.
 */
package com.vk.auth.entername

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

import androidx.fragment.app.Fragment

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.R
import com.vk.auth.api.commands.CheckNameCommand
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.AuthStatSender
import com.vk.auth.terms.TermsPresenter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

@SuppressLint("CheckResult")
open class EnterNamePresenter(savedInstanceState: Bundle?): BaseAuthPresenter<EnterNameView>(), TermsPresenter {

    /**
     * Null names from signUpData become empty strings, which isInputValid treats as missing.
     */
    private var firstName = signUpData.firstName ?: ""
    private var lastName = signUpData.lastName ?: ""
    private var gender: GuessUserSexCommand.Gender = signUpData.gender
    private var avatarUri: Uri? = signUpData.avatarUri

    private var termsAccepted = true
    /**
     * Set when a guessed gender is applied and cleared when the user picks a different one;
     * checkNameAndContinue reads it to report a successful prediction.
     */
    private var genderWasPredicted = false
    /**
     * Once true, predictGender returns early and late guess results are dropped; nothing shown
     * here resets it.
     */
    private var genderWasSelectedByUser = false

    /**
     * Registered with the base class so it is released with the presenter, but kept separate so
     * checkNameAndContinue can clear pending gender guesses without touching other subscriptions.
     */
    private val disposables = CompositeDisposable().also { addDisposable(it) }

    init {
        // Only the prediction flags are restored from the bundle; names, gender and avatar come
        // from signUpData.
        genderWasPredicted = savedInstanceState?.getBoolean(GENDER_WAS_PREDICTED_KEY) ?: false
        genderWasSelectedByUser = savedInstanceState?.getBoolean(GENDER_WAS_SELECTED_BY_USER_KEY) ?: false
    }

    override fun attachView(view: EnterNameView) {
        super.attachView(view)
        // A newly attached view starts blank, so the initial refresh pushes every stored value to
        // it.
        refreshState(true)
    }

    override val screen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.NAME

    override fun saveState(outBundle: Bundle) {
        super.saveState(outBundle)
        // Uses the same keys the init block reads, so the two prediction flags survive recreation.
        outBundle.putBoolean(GENDER_WAS_PREDICTED_KEY, genderWasPredicted)
        outBundle.putBoolean(GENDER_WAS_SELECTED_BY_USER_KEY, genderWasSelectedByUser)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return when {
            super.onActivityResult(requestCode, resultCode, data) -> true
            // Code 13 matches pickAvatar. The result is consumed even when cancelled or without
            // data; in that case avatarUri keeps its old value.
            requestCode == 13 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // If the extra is absent this stores null and the view is told to show no
                    // avatar.
                    avatarUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                    view?.showAvatar(avatarUri)
                }
                true
            }
            else -> false
        }
    }

    fun pickAvatar(fragment: Fragment) {
        // The request code must stay equal to the one checked in onActivityResult.
        signUpRouter.startForResult(fragment, 13)
        statSender.trackElementClick(screen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.AVATAR_BUTTON)
    }

    protected open fun showInitialState() {
        view?.showAvatar(avatarUri)
        view?.showName(firstName, lastName)
        applyGenderToView()
    }

    fun setFirstName(value: String) {
        // Trimming makes a whitespace-only name empty, e.g. "  " becomes "", which fails
        // isInputValid.
        firstName = value.trim()
        refreshState(false)
    }

    fun setLastName(value: String) {
        lastName = value.trim()
        refreshState(false)
    }

    fun onFemaleSelected() = onGenderSelected(GuessUserSexCommand.Gender.FEMALE)

    fun onMaleSelected() = onGenderSelected(GuessUserSexCommand.Gender.MALE)

    private fun onGenderSelected(gender: GuessUserSexCommand.Gender) {
        // A failure is reported only when the choice contradicts a guess the user had not touched,
        // e.g. guessed MALE then tapping FEMALE. Clearing the flag stops a later success report;
        // picking the guessed gender keeps it.
        if (genderWasPredicted && !genderWasSelectedByUser && this.gender != gender) {
            statSender.onPredictionFail(screen, GenderPredictionFail())
            genderWasPredicted = false
        }
        genderWasSelectedByUser = true
        setGender(gender)
        if (gender == GuessUserSexCommand.Gender.FEMALE) {
            view?.showNameLoading()
        } else {
            view?.showNameError()
        }
        refreshState(false)
    }

    /**
     * Shared by user choices and guess results, so both repaint the gender and re-validate the
     * same way.
     */
    protected fun setGender(gender: GuessUserSexCommand.Gender) {
        this.gender = gender
        applyGenderToView()
        refreshState(false)
    }

    private fun applyGenderToView() {
        when (gender) {
            GuessUserSexCommand.Gender.MALE -> view?.showNameError()
            GuessUserSexCommand.Gender.FEMALE -> view?.showNameLoading()
            else -> view?.showKeyboard()
        }
    }

    fun predictGender(firstName: String, lastName: String) {
        // The arguments only decide whether to skip; the request is built from the stored fields
        // by createGuessSexCommand.
        if (genderWasSelectedByUser || (firstName.isEmpty() && lastName.isEmpty())) return
        val request = createGuessSexCommand()
        // Errors are mapped to UNDEFINED, so the subscriber never receives an error, and a failed
        // guess leaves input invalid.
        val getSex = signUpModel.guessUserSex(request)
                .onErrorReturn(UndefinedGenderMapper)
                .subscribe(Consumer { gender ->
                    // мы не будем показывать определение пола, если пользователь что-то уже выбрал
                    if (genderWasSelectedByUser) return@Consumer
                    genderWasPredicted = true
                    setGender(gender)
                })
        // Kept in disposables so a successful name check can cancel a guess still in flight.
        disposables.add(getSex)
    }

    /**
     * Open so subclasses can build a different request; both factories add the request code and
     * password from signUpModel.
     */
    open fun createCheckNameCommand(firstName: String, lastName: String): CheckNameCommand {
        return CheckNameCommand(firstName, lastName, signUpModel.requestCode, signUpModel.password)
    }

    open fun createGuessSexCommand(): GuessUserSexCommand {
        return GuessUserSexCommand(firstName, lastName, signUpModel.requestCode, signUpModel.password)
    }

    open fun checkNameAndContinue() {
        // Values are copied at call time, so edits made while the check runs do not change what is
        // signed up.
        val firstName = firstName
        val lastName = lastName
        val gender = gender
        val avatarUri = avatarUri
        val checkName = signUpModel.checkName(createCheckNameCommand(firstName, lastName))
                .doOnNext(Consumer { statSender.onCheckSuccess(screen) })
                .doOnError(Consumer { statSender.onCheckError(screen, it) })
                .doOnSubscribe(Consumer<Disposable> {
                    // Counters from the base class; doFinally decrements them on success, error or
                    // disposal, keeping them balanced.
                    requestCount++
                    loadingCount++
                }).doFinally(Action {
                    requestCount--
                    loadingCount--
                }).subscribe({ _ ->
                    disposables.clear()
                    // Reached only if no user choice contradicted the guess.
                    if (genderWasPredicted) {
                        statSender.onPredictionSuccess(screen)
                    }
                    signUp(firstName, lastName, gender, avatarUri)
                }, { throwable ->
                    val invalidNameMessage = (throwable as? VKApiExecutionException)
                            ?.takeIf { it.hasLocalizedMessage }?.message
                    // Shows the server's localized message when the error carries one, otherwise
                    // the generic invalid-name text.
                    view?.showTitle(invalidNameMessage ?: getString(R.string.vk_auth_sign_up_invalid_name))
                })
        // Added to the base set rather than disposables, so clearing disposables on success does
        // not dispose this subscription.
        addDisposable(checkName)
    }

    open fun signUp(firstName: String,
               lastName: String,
               gender: GuessUserSexCommand.Gender,
               avatarUri: Uri?) {
        // The presenter passes itself so the strategy can call back into it.
        signUpStrategy.submitName(firstName, lastName, gender, avatarUri, this)
    }

    override fun setLoadingState(isLoading: Boolean) {
        termsAccepted = isLoading
        refreshState(false)
    }

    /**
     * Returns the validity it computed; with isInitial true it first repaints all stored values.
     */
    protected fun refreshState(isInitial: Boolean): Boolean {
        if (isInitial) showInitialState()
        val isInputValid = isInputValid()
        view?.setNextEnabled(!isInputValid)
        return isInputValid
    }

    protected open fun isInputValid(): Boolean {
        // All four must hold, e.g. "Anna", "", FEMALE gives false because the last name is empty.
        return firstName.isNotEmpty() && lastName.isNotEmpty() && gender != GuessUserSexCommand.Gender.UNDEFINED &&
               isTermsAccepted()
    }

    /**
     * Falls back to Country.DEFAULT when no country was stored.
     */
    private fun selectedCountry(): Country = signUpData.country ?: Country.DEFAULT

    override fun showTermsScreen() {
        val country = selectedCountry()
        openLink(authModel.getFormattedPhone(country.isoCode))
    }

    override fun hideTermsScreen() {
        val country = selectedCountry()
        openLink(authModel.getLoginHash(country.isoCode))
    }

    override fun isTermsAccepted(): Boolean = termsAccepted

    /**
     * Carries no message; it only serves as the marker passed to onPredictionFail.
     */
    class GenderPredictionFail : IllegalStateException()

    /**
     * Stateless, so one shared instance serves every guess request.
     */
    private object UndefinedGenderMapper: Function<Throwable, GuessUserSexCommand.Gender> {
        override fun apply(t: Throwable) = GuessUserSexCommand.Gender.UNDEFINED
    }

    companion object {
        private const val GENDER_WAS_PREDICTED_KEY = "genderWasPredicted"
        private const val GENDER_WAS_SELECTED_BY_USER_KEY = "genderWasSelectedByUser"
    }

}
