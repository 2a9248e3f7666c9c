package com.vk.libvideo.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The base of the video player's layouts that a swipe closes. The player is not in this slice
 * (see README): only the contract of the content that tells it a gesture is a swipe is here.
 */
abstract class AbstractSwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Content that follows its own gestures and tells whether the current one is a swipe. */
    interface SwipeStateProvider {
        /**
         * True while the current gesture has been taken as a vertical swipe.
         */
        fun isVerticalSwipe(): Boolean

        fun isHorizontalSwipe(): Boolean
    }
}
