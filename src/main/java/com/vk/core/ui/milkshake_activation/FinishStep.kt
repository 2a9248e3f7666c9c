package com.vk.core.ui.milkshake_activation

/** The loading is over: the screen fades and reports the activation finished. */
object FinishStep : ActivationStep() {
    override fun apply(view: MilkshakeActivationContract) {
        view.hideLoading()
        view.onActivationFinished()
    }
}
