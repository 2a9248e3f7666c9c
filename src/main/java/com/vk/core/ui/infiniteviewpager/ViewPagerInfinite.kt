package com.vk.core.ui.infiniteviewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A pager for an [InfinitePagerAdapter] that can turn to its next page by itself every few
 * seconds, from [startAutoScroll] until [stopAutoScroll] or until it leaves the window.
 */
class ViewPagerInfinite @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private val next = object : Runnable {
        override fun run() {
            if ((adapter?.count ?: 0) > 1) setCurrentItem(currentItem + 1, true)
            postDelayed(this, AUTO_SCROLL_MS)
        }
    }

    fun startAutoScroll() {
        stopAutoScroll()
        postDelayed(next, AUTO_SCROLL_MS)
    }

    fun stopAutoScroll() {
        removeCallbacks(next)
    }

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val AUTO_SCROLL_MS = 5000L
    }
}
