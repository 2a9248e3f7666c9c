/*
 * Wraps a presenter as a provider lambda that returns its credentialsManager each time it is
 * called.
 */
package com.vk.auth.base

import com.vk.auth.t.CredentialsManager

internal class PresenterAuthObserverCredentialsManager(
    private val presenter: BaseAuthPresenter<*>
) : () -> CredentialsManager {
    override fun invoke(): CredentialsManager = presenter.credentialsManager
}
