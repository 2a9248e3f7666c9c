/*
 * A frame that starts hidden and holds one centred retry button. The button is private, so callers
 * show the frame and route taps through setButtonOnClickListener.
 */
package com.vk.libvideo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import com.vtosters.lite.R

/** Shown over a video that failed to play, with a button to try again. */
class VideoErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * The id lets code holding only the frame find the button with findViewById.
     */
    private val button = Button(context).apply {
        id = R.id.retry
        setText(R.string.retry)
    }

    init {
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = GONE
    }

    fun setButtonOnClickListener(listener: OnClickListener?) {
        button.setOnClickListener(listener)
    }
}
