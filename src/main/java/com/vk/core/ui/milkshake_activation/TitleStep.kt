package com.vk.core.ui.milkshake_activation

/** Shows the image [resId] above the text. */
class TitleStep(private val resId: Int) : ActivationStep() {
    override fun apply(view: MilkshakeActivationContract) = view.showImage(resId)
}
