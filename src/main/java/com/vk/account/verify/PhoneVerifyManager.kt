/*
 * Holds one Confirmation object that sends phone validation and cancellation requests through the
 * auth library's sign-up model, and exposes the tracked current activity. A view must be
 * registered with tryInteractiveValidation before confirmPhone, so the answer can hide it. With no
 * view registered, showLoading and the answer leave the screen unchanged.
 */
package com.vk.account.verify

import android.app.Activity
import com.vk.account.verify.views.PhoneConfirmView
import com.vk.auth.api.commands.ValidatePhoneCancelCommand
import com.vk.auth.api.commands.ValidatePhoneCommand
import com.vk.auth.internal.AuthLibBridge
import com.vk.common.AppStateTracker
import com.vk.log.L

/**
 * Confirmation of the phone number of the signed-in account: its sheets show over the current
 * activity, and the server hears whether the number is confirmed or why the user declined.
 */
object PhoneVerifyManager {

    /** The validation session [sid] of the account's phone, shown to the user as [maskedPhone]. */
    class VerifyInfo(val sid: String, val maskedPhone: String)

    /**
     * A single instance, so the view set by one caller is the one every later confirmPhone hides.
     */
    private val confirmation = Confirmation()

    @JvmStatic
    fun getConfirmation(): Confirmation = confirmation

    @JvmStatic
    fun getCurrentActivity(): Activity? = AppStateTracker.getCurrentActivity()

    /** Runs the validation requests with the app's client id and secret; answers come on the main thread. */
    class Confirmation {
        private var view: PhoneConfirmView? = null

        // Read afresh on each use, so requests follow the bridge's current model, request code and
        // password.
        private val model get() = AuthLibBridge.signUpModel

        fun cancelValidation(info: VerifyInfo, reason: ValidatePhoneCancelCommand.Reason) {
            // A successful cancellation is ignored and a failure is only logged, so callers never
            // learn the outcome.
            model.cancelValidatePhone(ValidatePhoneCancelCommand(info.sid, reason, model.requestCode, model.password))
                .subscribe({}, { L.e(it) })
        }

        /** The view that shows the progress of the next confirmation. */
        fun tryInteractiveValidation(view: PhoneConfirmView) {
            // Replaces any view registered earlier.
            this.view = view
        }

        /** Asks the server to send the code for the session; the progress closes on its answer. */
        fun confirmPhone(info: VerifyInfo) {
            // Success and failure both hide the view, so progress never stays on screen after an
            // answer.
            model.validatePhone(ValidatePhoneCommand(info.sid, null, false, model.requestCode, model.password, false))
                .subscribe({ view?.hide() }, { L.e(it); view?.hide() })
        }

        fun showLoading() {
            view?.showLoading()
        }
    }
}
