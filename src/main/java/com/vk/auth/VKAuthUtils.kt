package com.vk.auth

import android.accounts.AccountManager
import com.vk.core.util.AppContextHolder

/** The app's account in the system's account list. */
object VKAuthUtils {
    /**
     * getAccountsByType matches this type exactly, so it must equal the type the app's accounts
     * are registered with.
     */
    const val ACCOUNT_TYPE = "com.vkontakte.account"

    /** Whether the system holds an account of the app's type. */
    fun hasSystemAccount(): Boolean = AccountManager.get(AppContextHolder.context).getAccountsByType(ACCOUNT_TYPE).isNotEmpty()
}
