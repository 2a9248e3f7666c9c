package com.vk.auth

import android.content.Context
import android.os.Bundle
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.AuthStateTransformer
import com.vk.auth.main.LibverifyControllerProvider
import com.vk.auth.main.SignUpConfig
import com.vk.auth.main.SignUpModel
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.t.CredentialsManager

/**
 * A sign-up config with the given model and router: no statistics, states used as they are, no
 * saved credentials and no phone check of the libverify SDK; the strategy walks the router's
 * sign-up screens.
 */
abstract class DefaultSignUpConfig<M : SignUpModel, R : SignUpRouter>(
    context: Context,
    savedInstanceState: Bundle?,
    override val model: M,
    override val router: R
) : SignUpConfig(context, savedInstanceState) {

    /**
     * With a null sender, no statistics are sent.
     */
    override val statSender: AuthStatSender? = null

    override val stateTransformer: AuthStateTransformer = AuthStateTransformer.COMPANION.default

    override val credentialsManager: CredentialsManager = CredentialsManager.HOLDER.manager

    /**
     * Every libverify callback does nothing.
     */
    override val libverifyProvider: LibverifyControllerProvider = object : LibverifyControllerProvider {
        override fun onNotification(text: String?) {}
        override fun onCompleted(phone: String?, sessionId: String?, token: String?) {}
        override fun onStarted() {}
        override fun onProgress(loading: Boolean) {}
        override fun onCancelled() {}
        override fun onFailed() {}
        override fun onFinished() {}
    }

    /**
     * Lazy, because the superclass constructor runs before this class's properties are set; the
     * strategy is built on the first call.
     */
    private val strategy by lazy { DefaultSignUpStrategy(dataHolder, router) }

    override fun getSignUpStrategy(): SignUpStrategy = strategy
}
