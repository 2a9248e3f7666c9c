package com.vk.core.ui.milkshake_activation

/** The loading progress runs to [progress] in [duration] ms. */
class Step(private val progress: Int, private val duration: Long) : ActivationStep() {
    override fun apply(view: MilkshakeActivationContract) = view.animateProgress(progress, duration)
}
