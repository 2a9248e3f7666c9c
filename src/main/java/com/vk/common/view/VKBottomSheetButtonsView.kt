/*
 * A bottom-sheet footer with a positive and a negative button, both inflated from one layout in
 * init. Init also makes the view fill its parent's width and wrap its content height. After
 * construction, callers set each button's title by string resource and its click listener
 * separately, in any order.
 */
package com.vk.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.StringRes
import com.vtosters.lite.R

class VKBottomSheetButtonsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val positiveButton: TextView
    private val negativeButton: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.bottomsheet_buttons, this, true)
        // A parent that adds this view with its own layout params replaces these.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        positiveButton = findViewById<TextView>(R.id.positive_button)!!
        negativeButton = findViewById<TextView>(R.id.negative_button)!!
    }

    fun setPositiveButtonTitle(@StringRes title: Int) {
        positiveButton.setText(title)
    }

    fun setPositiveClickListener(clickListener: OnClickListener?) {
        positiveButton.setOnClickListener(clickListener)
    }

    fun setNegativeButtonTitle(@StringRes title: Int) {
        negativeButton.setText(title)
    }

    fun setNegativeClickListener(clickListener: OnClickListener?) {
        negativeButton.setOnClickListener(clickListener)
    }
}
