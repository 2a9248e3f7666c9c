package com.vk.core.ui.milkshake_activation

/** Ends a wait that the cursor blinked through: the awaited thing is ready. */
object BlinkEndStep : ActivationStep() {
    override fun apply(view: MilkshakeActivationContract) = view.appendText("OK", false)
}
