/*
 * Stacks four children in a FrameLayout: a 64dp avatar in the centre, the red unread counter and
 * the delete button both at the top end, and the selection mark at the bottom end. All three
 * overlays start hidden, and each setter switches its view between VISIBLE and GONE. The avatar's
 * content comes from the caller through setupAvatar. Callers attach their own click handler to the
 * view returned by getDeleteButton.
 */
package com.vk.auth.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.util.Screen

/**
 * A saved account's avatar in the quick sign-in list, with its unread count, the mark of the
 * selected one and the button that removes it.
 */
class AuthExchangeUserControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val avatar = AuthCircleView(context)
    private val counter = TextView(context).apply {
        setBackgroundColor(Color.RED)
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }
    private val selection = ImageView(context).apply { setImageResource(android.R.drawable.checkbox_on_background) }
    private val deleteButton = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_delete)
        contentDescription = context.getString(com.vtosters.lite.R.string.vk_auth_remove_accept)
    }

    init {
        val size = Screen.dp(64)
        addView(avatar, LayoutParams(size, size, Gravity.CENTER))
        addView(counter, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        addView(selection, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        // This shares the top-end corner with the counter; it is added later, so when both are
        // visible the delete button draws over the counter.
        addView(deleteButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        setDeleteButtonVisible(false)
        setSelectionVisible(false)
        setNotificationsIconVisible(false)
    }

    fun setupAvatar(view: View, strokeWidth: Int, strokeColor: Int) = avatar.setContentView(view, strokeWidth.toFloat(), strokeColor)

    fun getDeleteButton(): View = deleteButton

    fun setNotificationsCount(count: Int) {
        // The number is shown as given. Visibility is set separately, so a count such as 0 or -1
        // shows only after setNotificationsIconVisible(true).
        counter.text = count.toString()
    }

    fun setNotificationsIconVisible(visible: Boolean) {
        counter.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSelectionVisible(visible: Boolean) {
        selection.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDeleteButtonVisible(visible: Boolean) {
        deleteButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
