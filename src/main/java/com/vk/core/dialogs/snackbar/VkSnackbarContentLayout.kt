/*
 * Lays out a snackbar's message and action side by side. While measuring, it switches to a
 * vertical stacked layout when the message wraps past two lines or the action is wider than 172
 * dp. onMeasure runs the check, and setStacked rearranges padding and margins before a second
 * measuring pass.
 */
package com.vk.core.dialogs.snackbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import core.ui.res.R

import com.vk.core.extensions.setMarginEnd
import com.vk.core.extensions.setMarginStart
import com.vk.core.util.Screen

class VkSnackbarContentLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val messageView: TextView

    private val actionView: TextView

    private val isStacked: Boolean
        get() = orientation == VERTICAL

    init {
        inflate(context, R.layout.vk_snackbar_content, this)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        messageView = findViewById<TextView>(R.id.tv_message)!!
        actionView = findViewById<TextView>(R.id.btn_action)!!
    }

    /**
     * Called only with true in this class, so once stacked the layout stays vertical for every
     * later measure.
     */
    private fun setStacked(isStacked: Boolean) {
        orientation = if (isStacked) VERTICAL else HORIZONTAL
        gravity = if (isStacked) Gravity.START else Gravity.START or Gravity.CENTER_VERTICAL

        val hasActionView = actionView.visibility == View.VISIBLE
        if (isStacked) {
            var layoutParams = messageView.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            messageView.layoutParams = layoutParams

            // In vertical mode, a negative start margin of 16 dp pulls the action button back
            // toward the start edge.
            actionView.setMarginStart(-SIDE_MARGIN)

            // Bottom padding is 6 dp when an action is visible and 13 dp otherwise, which matches
            // the top padding.
            val paddingBottom = if (hasActionView) ACTION_PADDING else TOP_PADDING
            if (hasActionView) {
                messageView.setPaddingRelative(0, 0, 0, TINY_PADDING)
            }

            setPaddingRelative(0, TOP_PADDING, SIDE_MARGIN, paddingBottom)
        } else if (!hasActionView) {
            setMarginEnd(SIDE_MARGIN)
        }
    }

    /**
     * true gives a 12 dp start margin, and false gives the default 16 dp.
     */
    fun applyMargins(sideMargin: Boolean) {
        setMarginStart(if (sideMargin) SMALL_MARGIN else SIDE_MARGIN)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isStacked) {
            return
        }
        // For example, a three-line message or an action measured at 180 dp triggers stacking.
        if (messageView.layout.lineCount > 2 || actionView.measuredWidth > MAX_SIDE_WIDTH) {
            setStacked(true)
            // Re-run the measuring process as vertical layout
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    companion object {
        /**
         * Each value is converted once through Screen.dp, when the companion is first used.
         */
        private val SIDE_MARGIN = Screen.dp(16)
        private val TOP_PADDING = Screen.dp(13)
        private val SMALL_MARGIN = Screen.dp(12)
        private val ACTION_PADDING = Screen.dp(6)
        private val TINY_PADDING = Screen.dp(2)
        private val MAX_SIDE_WIDTH = Screen.dp(172)
    }
}
