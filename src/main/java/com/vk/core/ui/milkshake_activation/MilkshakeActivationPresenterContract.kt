/*
 * The presenter's side of the activation screen: starting activation, attaching and detaching its
 * view.
 */
package com.vk.core.ui.milkshake_activation

interface MilkshakeActivationPresenterContract {
    fun startActivation()

    fun attachView(view: MilkshakeActivationContract)

    fun detachView()
}
