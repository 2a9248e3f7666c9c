package com.vk.cameraui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The camera's row of mode tabs, which scrolls only while the camera allows switching modes.
 */
class TabsRecycler @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private var scrollable = true

    /**
     * Only touch input is blocked. Scrolling from code still works.
     */
    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    /**
     * While locked, touches go on to the children and the row cannot be dragged.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = scrollable && super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent): Boolean = scrollable && super.onTouchEvent(e)
}
