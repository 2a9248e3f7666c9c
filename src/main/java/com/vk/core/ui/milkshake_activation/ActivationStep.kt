/*
 * A sealed step of the activation sequence that acts on the view through apply.
 */
package com.vk.core.ui.milkshake_activation

sealed class ActivationStep {
    abstract fun apply(view: MilkshakeActivationContract)
}
