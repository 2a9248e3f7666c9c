package com.vk.core.ui.milkshake_activation

/** Prints [text], then a line break when [newLine]. */
class TextStep(private val text: CharSequence, private val newLine: Boolean) : ActivationStep() {
    override fun apply(view: MilkshakeActivationContract) = view.appendText(text, newLine)
}
