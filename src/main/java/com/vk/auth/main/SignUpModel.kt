package com.vk.auth.main

import com.vk.auth.api.commands.CheckNameCommand
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.api.commands.SignUpCommand
import com.vk.auth.api.commands.ValidatePhoneConfirmCommand
import com.vk.auth.api.models.ConfirmPhoneResponse
import com.vk.auth.api.models.SignUpResult
import io.reactivex.Observable

/** The auth model with the sign-up steps: the code check, the name and the new account. */
interface SignUpModel : AuthModel {
    fun confirmPhone(command: ValidatePhoneConfirmCommand): Observable<ConfirmPhoneResponse>

    fun checkName(command: CheckNameCommand): Observable<Boolean>

    /**
     * Emits one gender for the names in the command; the name screen uses it to preselect a
     * gender.
     */
    fun guessUserSex(command: GuessUserSexCommand): Observable<GuessUserSexCommand.Gender>

    /**
     * The password screen ignores the emitted result. It signs in with the phone afterwards.
     */
    fun signUp(command: SignUpCommand): Observable<SignUpResult>

    /** How the phone was confirmed. */
    interface VerificationResult

    /** By the code of an SMS. */
    class SmsConfirmation(val code: String) : VerificationResult
}
