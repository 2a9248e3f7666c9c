package com.vk.cameraui.widgets.shutter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vk.core.util.Screen

/**
 * The camera's shutter button.
 */
class ShutterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    companion object {
        /** The button's round size. */
        fun buttonSize(): Float = Screen.dp(84f).toFloat()
    }
}
