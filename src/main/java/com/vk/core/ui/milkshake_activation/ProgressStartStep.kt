package com.vk.core.ui.milkshake_activation

/** The loading progress runs to its first half. */
object ProgressStartStep : ActivationStep() {
    override fun apply(view: MilkshakeActivationContract) = view.animateProgress(50, 500)
}
