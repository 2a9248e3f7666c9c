/*
 * Removes the last printed character, the cursor that BlinkOnStep printed.
 */
package com.vk.core.ui.milkshake_activation

object BlinkOffStep : ActivationStep() {
    override fun apply(view: MilkshakeActivationContract) = view.deleteLastChar()
}
