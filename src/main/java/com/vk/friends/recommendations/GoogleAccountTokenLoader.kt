/*
 * importGoogle hands this Callable to Observable.fromCallable, so the wait for the token happens
 * on the io scheduler. Any exception from the token lookup reaches that subscriber's error handler
 * instead of the caller.
 */
package com.vk.friends.recommendations

import android.accounts.Account
import android.app.Activity
import com.vk.core.fragments.BaseFragment
import java.util.concurrent.Callable

/**
 * Runs getAccountToken for the account as a Callable so it can be scheduled off the calling
 * thread.
 */
class GoogleAccountTokenLoader(private val account: Account, private val fragment: BaseFragment, private val activity: Activity) : Callable<String> {
    override fun call(): String {
        return FriendsRecommendationsFragment.getAccountToken(account, fragment, activity)
    }
}
