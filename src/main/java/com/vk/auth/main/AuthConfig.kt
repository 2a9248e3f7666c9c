/*
 * Abstract set of everything the auth lib needs (model, router, UI, credentials and verification
 * providers), typed by model and router. Only appContext is concrete: it keeps the application
 * context, not the passed context.
 */
package com.vk.auth.main

import android.content.Context
import com.vk.auth.t.CredentialsManager

abstract class AuthConfig<out M : AuthModel, out R : AuthRouter>(context: Context) {
    val appContext: Context = context.applicationContext
    abstract val model: M
    abstract val router: R
    abstract val statSender: AuthStatSender?
    abstract val stateTransformer: AuthStateTransformer
    abstract val uiManager: AuthUiManager
    abstract val credentialsManager: CredentialsManager
    abstract val libverifyProvider: LibverifyControllerProvider
    abstract val trustedHashProvider: TrustedHashProvider
    abstract val usersStore: UsersStore
}
