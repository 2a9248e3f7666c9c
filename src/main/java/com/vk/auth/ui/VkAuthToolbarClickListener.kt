/*
 * Lets a Kotlin function be used where Android asks for a click listener; each click calls the
 * function once with the clicked view.
 */
package com.vk.auth.ui

import android.view.View

/**
 * Adapts a Kotlin lambda to View.OnClickListener so the clicked view is passed straight through.
 */
internal class VkAuthToolbarClickListener(private val clickAction: (View) -> Unit) :
    View.OnClickListener {

    override fun onClick(v: View) {
        clickAction.invoke(v)
    }
}
