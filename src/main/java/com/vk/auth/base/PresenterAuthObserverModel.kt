/*
 * Wraps a presenter as a provider lambda returning its authModel per call.
 */
package com.vk.auth.base

import com.vk.auth.main.AuthModel

internal class PresenterAuthObserverModel(private val presenter: BaseAuthPresenter<*>) :
    () -> AuthModel {
    override fun invoke(): AuthModel = presenter.authModel
}
