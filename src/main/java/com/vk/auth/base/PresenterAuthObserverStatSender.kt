/*
 * Wraps a presenter as a provider lambda returning its statSender per call.
 */
package com.vk.auth.base

import com.vk.auth.main.AuthStatSender

internal class PresenterAuthObserverStatSender(private val presenter: BaseAuthPresenter<*>) :
    () -> AuthStatSender {
    override fun invoke(): AuthStatSender = presenter.statSender
}
