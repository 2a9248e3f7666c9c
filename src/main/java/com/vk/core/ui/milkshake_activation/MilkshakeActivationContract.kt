package com.vk.core.ui.milkshake_activation

/**
 * The activation screen as its presenter and steps drive it.
 */
interface MilkshakeActivationContract {
    var presenter: MilkshakeActivationPresenterContract?

    fun startScreenOffAnimation(duration: Long, endAction: () -> Unit)

    fun appendText(sequence: CharSequence, newLine: Boolean)

    fun deleteLastChar()

    fun showImage(resId: Int)

    fun animateProgress(progress: Int, duration: Long)

    fun hideLoading()

    fun onActivationFinished()
}
