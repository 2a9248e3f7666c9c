/*
 * Wraps a presenter as a provider lambda returning its authRouter per call.
 */
package com.vk.auth.base

import com.vk.auth.main.AuthRouter

internal class PresenterAuthObserverRouter(private val presenter: BaseAuthPresenter<*>) :
    () -> AuthRouter {
    override fun invoke(): AuthRouter = presenter.authRouter
}
