/*
 * Circularly reveals or hides a search view from a fixed point near the top-right of the screen,
 * while fading an optional companion view the opposite way. One isAnimating flag guards both
 * directions, so a call made mid-animation is dropped and its end action never runs.
 */
package com.vk.core.view.search

import android.view.View
import com.vk.core.extensions.animateReveal
import com.vk.core.extensions.fadeIn
import com.vk.core.extensions.fadeOut
import com.vk.core.util.Screen
import com.vk.extensions.setGone
import com.vk.extensions.setVisible

class MilkshakeSearchAnimationHelper(
    private val searchView: MilkshakeSearchView,
    private val view: View?,
    private val duration: Long = 300
) {

    /**
     * Cleared only from the reveal completion callbacks.
     */
    var isAnimating: Boolean = false
        private set

    // Center of the reveal animation
    private val offsetX = Screen.width() - Screen.dp(28)
    private val offsetY = Screen.dp(25)
    fun hide(endAction: (() -> Unit)?) {
        if (isAnimating) {
            return
        }

        isAnimating = true

        // Resetting alpha first makes the fade start fully opaque.
        view?.alpha = 1f
        view.fadeOut(duration)

        searchView.setVisible()
        searchView.animateReveal(
            offsetX,
            offsetY,
            Screen.width().toFloat(),
            0f,
            duration
        ) {
            isAnimating = false
            searchView.clearFocus()
            searchView.collapse()
            searchView.setGone()

            endAction?.invoke()
        }
    }

    fun show(endAction: (() -> Unit)? = null) {
        if (isAnimating) {
            return
        }

        isAnimating = true

        view?.alpha = 0f
        view.fadeIn(duration)

        searchView.setVisible()
        searchView.animateReveal(
            offsetX,
            offsetY,
            0f,
            Screen.width().toFloat(),
            duration
        ) {
            searchView.requestFocus()
            searchView.expand()
            isAnimating = false

            endAction?.invoke()
        }
    }
}
