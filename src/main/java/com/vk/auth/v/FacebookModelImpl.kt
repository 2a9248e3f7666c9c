/*
 * Signs the user in through the Facebook SDK and reports the resulting access token string to an
 * AuthModel.ResultCallback. attachFragment sets up the SDK on first use, logs out, creates a
 * CallbackManager for this login, adds it to a shared set, registers a callback and starts login
 * from the fragment. onActivityResult passes activity results to every manager in the set on the
 * main thread. Each login's callback removes its manager from the set on the main thread once
 * Facebook reports success, cancel or error.
 */
package com.vk.auth.v

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.vk.auth.main.AuthModel
import com.vk.auth.utils.AuthUtils
import java.util.concurrent.Executor

class FacebookModelImpl constructor(
    context: Context,
    private val executor: Executor,
    private val appId: String? = null
) : AuthModel.ExternalAuthHandler {

    override fun isEnabled() = true

    /**
     * Only the application context is kept, so the handler holds no reference to the caller's
     * activity.
     */
    private val context = context.applicationContext
    /**
     * Holds one manager per login that has started and not yet finished.
     */
    private val callbackManagers = mutableSetOf<CallbackManager>()

    override fun attachFragment(fragment: Fragment, callback: AuthModel.ResultCallback) {
        try {
            // Setup runs only while the SDK is uninitialized; the executor and optional appId are
            // set before sdkInitialize so initialization sees them.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.setExecutor(executor)
                appId?.let { FacebookSdk.setApplicationId(appId) }
                FacebookSdk.sdkInitialize(context)
            }
            // Drop any previous Facebook session before starting a new login
            LoginManager.getInstance().logOut()
            val callbackManager = CallbackManager.Factory.create()
            callbackManagers += callbackManager
            val loginManager = LoginManager.getInstance()
            loginManager.registerCallback(callbackManager, createLoginCallback(callback, callbackManager))
            loginManager.logInWithReadPermissions(fragment, arrayListOf("public_profile", "user_friends", "email", "user_birthday"))
        } catch (e: Exception) {
            // Any exception while starting login reaches the caller as a cancel, not a thrown
            // error.
            callback.onCancel()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AuthUtils.runOnMainThread(Runnable {
            try {
                // Any throwable is swallowed, and it also ends delivery to the remaining managers
                // in the set.
                callbackManagers.forEach { it.onActivityResult(requestCode, resultCode, data) }
            } catch (ignored: Throwable) {
            }
        })
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    private fun createLoginCallback(callback: AuthModel.ResultCallback, callbackManager: CallbackManager) = object :
        FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult?) {
            AuthUtils.runOnMainThread(Runnable {
                callbackManagers -= callbackManager
                val accessToken = result?.accessToken
                // A success without a result or access token is reported to the caller as a
                // cancel.
                if (accessToken != null) {
                    callback.onSuccess(accessToken.token)
                } else {
                    callback.onCancel()
                }
            })
        }

        override fun onCancel() {
            AuthUtils.runOnMainThread(Runnable {
                callbackManagers -= callbackManager
            })
        }

        override fun onError(error: FacebookException?) {
            AuthUtils.runOnMainThread(Runnable {
                callbackManagers -= callbackManager
                callback.onCancel()
            })
        }
    }
}
