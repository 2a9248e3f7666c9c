/*
 * Global access point for the auth library. One SignUpConfig is installed with setConfig, and
 * every config-backed accessor reads through it, throwing IllegalStateException while none is set.
 * Callbacks work differently: they go to the shared AuthCallbackAdapter and don't depend on the
 * config.
 */
package com.vk.auth.main

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.vk.auth.t.CredentialsManager

object AuthLib {
    /**
     * The config holds a Context, hence the lint suppression; the one exposed as appContext is the
     * application context.
     */
    @SuppressLint("StaticFieldLeak")
    private var config: SignUpConfig? = null

    /**
     * The SignUpConfig is viewed as AuthConfig<*, *> here; accessors that need only AuthConfig
     * members read through this.
     */
    private val requireConfig: AuthConfig<*, *>
        get() = config ?: throw IllegalStateException("Auth lib wasn't initialized")

    /**
     * Sign-up specific accessors go through this; a missing config throws from requireConfig
     * first.
     */
    private val requireSignUpConfig: SignUpConfig
        get() = (requireConfig as? SignUpConfig)
            ?: throw IllegalStateException("Auth lib was initialized with wrong config")

    val appContext: Context
        get() = requireConfig.appContext

    val model: AuthModel
        get() = requireConfig.model

    val router: AuthRouter
        get() = requireConfig.router

    val statSender: AuthStatSender?
        get() = requireConfig.statSender

    val stateTransformer: AuthStateTransformer
        get() = requireConfig.stateTransformer

    val uiManager: AuthUiManager
        get() = requireConfig.uiManager

    val callback: AuthCallback
        get() = AuthCallbackAdapter.INSTANCE

    val credentialsManager: CredentialsManager
        get() = requireConfig.credentialsManager

    val libverifyProvider: LibverifyControllerProvider
        get() = requireConfig.libverifyProvider

    val signUpDataHolder: SignUpDataHolder
        get() = requireSignUpConfig.dataHolder

    val signUpModel: SignUpModel
        get() = requireSignUpConfig.model

    val signUpRouter: SignUpRouter
        get() = requireSignUpConfig.router

    val signUpStrategy: SignUpStrategy
        get() = requireSignUpConfig.signUpStrategy

    val trustedHashProvider: TrustedHashProvider
        get() = requireConfig.trustedHashProvider

    val usersStore: UsersStore
        get() = requireConfig.usersStore

    fun setConfig(config: SignUpConfig) {
        this.config = config
    }

    /**
     * Clears only if the given config is the installed one (compared with ==), so an old owner
     * can't drop a newer config.
     */
    fun clearConfig(config: SignUpConfig) {
        if (config == this.config) {
            this.config = null
        }
    }

    /**
     * Writes the data holder under a fixed key. It does nothing when no config is set, so the key
     * may be absent on restore.
     */
    fun saveSignUpData(bundle: Bundle) {
        config?.let {
            bundle.putParcelable("___VkAuthLib_SignUpDataHolder___", it.dataHolder)
        }
    }

    fun addCallback(callback: AuthCallback) {
        AuthCallbackAdapter.INSTANCE.addCallback(callback)
    }

    fun removeCallback(callback: AuthCallback) {
        AuthCallbackAdapter.INSTANCE.removeCallback(callback)
    }
}
