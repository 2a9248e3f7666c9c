/*
 * Runs login through an external token. login attaches the fragment and a listener to
 * authModel.externalHandler. A returned token becomes a VkAuthState through byExternalToken and
 * goes to authorize, while a cancel shows a generic error. The login counts as available when any
 * listed package is installed and the handler is enabled. Activity results are forwarded to the
 * handler before the base class sees them.
 */
package com.vk.auth.base

import android.content.Context
import android.content.Intent
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.main.AuthModel
import com.vk.auth.main.VkAuthState
import com.vk.auth.R.string as AuthStrings

abstract class FacebookAuthPresenter<V: AuthView>: BaseAuthPresenter<V>() {

    companion object {
        private val facebookPackages = arrayOf(
            "com.facebook.orca",
            "com.facebook.katana",
            "com.example.facebook",
            "com.facebook.android",
        )
    }

    /**
     * Null means not checked yet; once computed, it is kept for this presenter, so later installs
     * go unnoticed.
     */
    private var facebookAppInstalled: Boolean? = null

    /**
     * Lazy, so authModel is read on first use rather than at construction.
     */
    private val facebookModelLazy = lazy { authModel.externalHandler }

    private val facebookModel get() = facebookModelLazy.value

    /**
     * One listener instance is reused for every login call.
     */
    private val facebookTokenListenerLazy = lazy { FacebookTokenListener() }

    private val facebookTokenListener get() = facebookTokenListenerLazy.value

    private inner class FacebookTokenListener : AuthModel.ResultCallback {

        override fun onCancel() {
            // If no view is attached, nothing is shown.
            view?.showError(getString(AuthStrings.vk_auth_error))
        }

        override fun onSuccess(token: String) {
            authorize(VkAuthState.FACTORY.byExternalToken("facebook", token))
        }
    }

    @CallSuper
    open fun login(fragment: Fragment) {
        facebookModel.attachFragment(fragment, facebookTokenListener)
    }

    @Suppress("RedundantIf")
    fun isFacebookLoginAvailable(context: Context): Boolean {
        return if (isFacebookAppInstalled(context) && facebookModel.isEnabled()) true else false
    }

    private fun isFacebookAppInstalled(context: Context): Boolean {
        val cached = facebookAppInstalled
        if (cached != null) return cached

        // Non-short-circuit or queries every package even after a match; the result is true if any
        // one is installed.
        facebookAppInstalled = facebookPackages.fold(false) { acc, pkg ->
            acc or VKUtils.isPackageInstalled(context, pkg)
        }
        return facebookAppInstalled!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The handler sees every result, whatever requestCode it has; the base class's Boolean is
        // what gets returned.
        facebookModel.onActivityResult(requestCode, resultCode, data)
        return super.onActivityResult(requestCode, resultCode, data)
    }
}
