/*
 * Builds a centred vertical column with a title above an action button. The setters work
 * independently of each other: the button stays GONE, whatever text or listener it gets, until
 * setActionButtonVisible(true) is called.
 */
package com.vk.lists

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.vk.core.view.links.LinkedTextView

/**
 * Empty state of a list with a title and an action button under it (hidden until asked for).
 */
open class DefaultListEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Protected, so subclasses can work on the title label directly, beyond what setTitle offers.
     */
    protected val titleLabel = LinkedTextView(context)
    private val actionButton = Button(context)

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        // CENTER_HORIZONTAL keeps both children on the column's middle line, while the column
        // itself wraps its content and sits centred in the frame.
        column.gravity = Gravity.CENTER_HORIZONTAL
        titleLabel.gravity = Gravity.CENTER
        column.addView(titleLabel)
        actionButton.visibility = View.GONE
        column.addView(actionButton)
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setTitle(title: CharSequence) {
        titleLabel.text = title
    }

    fun setActionText(text: CharSequence) {
        actionButton.text = text
    }

    fun setActionButtonVisible(visible: Boolean) {
        actionButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setActionListener(listener: View.OnClickListener?) {
        actionButton.setOnClickListener(listener)
    }
}
