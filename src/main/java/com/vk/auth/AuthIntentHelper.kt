package com.vk.auth

import android.os.Bundle

/** Reads what the intent that opens sign-in asks for. */
object AuthIntentHelper {
    /**
     * This key holds a boolean extra; missing extras or a missing key read as false.
     */
    const val KEY_LOGIN_PASSWORD = "loginPasswordRequested"

    /** Whether the login and password screen is asked for on top of the first one. */
    fun isLoginPasswordRequested(extras: Bundle?): Boolean = extras?.getBoolean(KEY_LOGIN_PASSWORD) ?: false
}
