/*
 * Shows a message as a text bar added at the bottom of the activity's content view.
 * VkSnackbarManager is handed the view and the duration and decides when it shows. The view tells
 * the manager when it has been dismissed.
 */
package com.vk.core.dialogs.snackbar

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.vk.core.util.Screen
import com.vk.core.util.getActivity

/**
 * A short message at the bottom of the activity's content, one at a time through
 * VkSnackbarManager, gone after its duration.
 */
class VkSnackbar private constructor(private val context: Context, private val message: CharSequence) {

    private val snackbarView = object : VkSnackbarManager.SnackbarView {
        private var view: TextView? = null

        override fun show() {
            // Nothing is shown when the context leads to no activity or the content view is not
            // found.
            val content = context.getActivity()?.findViewById<ViewGroup>(android.R.id.content) ?: return
            val text = TextView(context)
            text.text = message
            text.setTextColor(Color.WHITE)
            text.setBackgroundColor(0xE0303030.toInt())
            text.setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
            content.addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            view = text
        }

        // The manager is told even when show added nothing.
        override fun dismiss() {
            view?.let { (it.parent as? ViewGroup)?.removeView(it) }
            view = null
            VkSnackbarManager.onViewDismissed(this)
        }
    }

    fun show() = VkSnackbarManager.show(snackbarView, DURATION)

    class Builder(private val context: Context) {
        private var message: CharSequence = ""

        // The string is resolved at once with the builder's context.
        fun setMessage(@StringRes message: Int) = apply { this.message = context.getString(message) }

        fun build() = VkSnackbar(context, message)
    }

    companion object {
        private const val DURATION = 4000L
    }
}
