/*
 * Builds the menu's views fresh on each show, as a vertical list inside a focusable PopupWindow.
 * The window is kept while shown so that dismiss and isShowing can reach it. The window's own
 * dismiss listener clears it and then calls the caller's listener.
 */
package com.vk.core.dialogs.actionspopup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.vk.core.util.Screen

/**
 * A small menu of text actions that drops down from its anchor view; a tapped action runs and
 * closes the menu.
 */
class ActionsPopup private constructor(
    private val anchor: View,
    private val alignEnd: Boolean,
    private val items: List<Pair<CharSequence, () -> Unit>>
) {
    /**
     * Non-null only from show until the window is dismissed.
     */
    private var window: PopupWindow? = null
    private var dismissListener: (() -> Unit)? = null

    fun show(animated: Boolean) {
        val context = anchor.context
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = Screen.dp(8).toFloat()
                setStroke(Screen.dp(1), Color.LTGRAY)
            }
            setPadding(0, Screen.dp(4), 0, Screen.dp(4))
        }
        // Focusable, so the back key can close the window.
        val popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        for ((title, action) in items) {
            list.addView(itemView(context, title) {
                popup.dismiss()
                action()
            })
        }
        // A background drawable is set so the window handles touches outside it; it is transparent
        // so only the list's rounded background shows.
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        // Style 0 turns the show and hide animations off.
        if (!animated) popup.animationStyle = 0
        popup.setOnDismissListener {
            window = null
            dismissListener?.invoke()
        }
        window = popup
        // Drops the list below the anchor; Gravity.END lines up the end edges, and START the start
        // edges.
        popup.showAsDropDown(anchor, 0, 0, if (alignEnd) Gravity.END else Gravity.START)
    }

    /**
     * Does nothing when the menu is not showing.
     */
    fun dismiss() {
        window?.dismiss()
    }

    fun isShowing(): Boolean = window?.isShowing == true

    /**
     * Read only when the window closes, so it may be set before or after show.
     */
    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    private fun itemView(context: Context, title: CharSequence, onClick: () -> Unit): View =
        TextView(context).apply {
            text = title
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            minWidth = Screen.dp(160)
            setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
            setOnClickListener { onClick() }
        }

    /**
     * Collects the actions in the order they are shown; alignEnd lines the menu up with the anchor's
     * end edge instead of its start.
     */
    class Builder(private val anchor: View, private val alignEnd: Boolean = false) {
        /**
         * Copied in build, so items added later do not change a popup that is already built.
         */
        private val items = ArrayList<Pair<CharSequence, () -> Unit>>()

        fun addItem(title: CharSequence, action: () -> Unit): Builder {
            items.add(title to action)
            return this
        }

        /**
         * The string is resolved now, through the anchor's context.
         */
        fun addItem(titleRes: Int, action: () -> Unit): Builder =
            addItem(anchor.context.getString(titleRes), action)

        fun build(): ActionsPopup = ActionsPopup(anchor, alignEnd, ArrayList(items))

        fun show(animated: Boolean): ActionsPopup = build().also { it.show(animated) }
    }
}
