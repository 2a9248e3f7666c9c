/*
 * Shows a circular loading spinner inside a RecyclerPaginatedView and keeps it below the feed
 * likes filter header as the list scrolls. The constructor builds the spinner view and its
 * progress drawable, hidden. attach adds the view and a scroll listener, and detach removes both.
 * setSpinnerVisible starts or stops the drawable along with the visibility change. Each scroll
 * calls updateSpinnerPosition, which sets the spinner's translationY from the header.
 */
package com.vk.feedlikes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.feedlikes.views.FeedLikesFilterView
import com.vk.lists.RecyclerPaginatedView
import com.vtosters.lite.ui.refreshlayout.CircleImageView
import com.vtosters.lite.ui.refreshlayout.MaterialProgressDrawable
import me.grishka.appkit.utils.V

class FeedLikesProgressHelper(view: RecyclerPaginatedView, @IdRes viewId: Int? = null) {

    companion object {

        private val spinnerSize = Screen.floatDpToPx(16f)
        private val offsetTop: Int = Screen.dpToPx(30)
    }

    private var progressDrawable: MaterialProgressDrawable? = null
    private var spinnerView: CircleImageView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    init {
        val context = view.context
        val primaryColor = VKThemeHelper.resolveColor(2130969958)
        val accentColor = VKThemeHelper.resolveColor(2130968610)
        spinnerView = CircleImageView(context, primaryColor, 16f)
        // The spinner is a square twice spinnerSize wide, centered horizontally; its vertical
        // position comes only from translationY.
        spinnerView?.layoutParams = FrameLayout.LayoutParams(spinnerSize * 2, spinnerSize * 2, Gravity.CENTER_HORIZONTAL)

        progressDrawable = MaterialProgressDrawable(context, view)
        progressDrawable?.setBackgroundColor(primaryColor)
        progressDrawable?.setColorSchemeColors(accentColor, accentColor)
        spinnerView?.setImageDrawable(progressDrawable)
        spinnerView?.visibility = View.GONE

        viewId?.let { spinnerView?.id = it}

        progressDrawable?.alpha = 0xff
    }

    fun attach(view: RecyclerPaginatedView) {
        spinnerView?.let { view.addView(it) }

        val recyclerView = view.recyclerView
        // If the layout manager is not a StickyHeadersLinearLayoutManager, the listener gets null
        // and scrolling never moves the spinner.
        val layoutManager = recyclerView?.layoutManager as? StickyHeadersLinearLayoutManager<*>
        val listener = ScrollListener(this, layoutManager)
        view.recyclerView?.addOnScrollListener(listener)
        // Kept so that detach can unregister this exact listener instance.
        scrollListener = listener
    }


    fun setSpinnerVisible(visible: Boolean) {
        // The drawable is started or stopped from the listener's onAnimationStart callback rather
        // than immediately.
        V.setVisibilityAnimated(spinnerView, if (visible) View.VISIBLE else View.GONE, object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                if (visible) {
                    startSpinner()
                } else {
                    stopSpinner()
                }
            }
        })
    }

    fun detach(view: RecyclerPaginatedView) {
        spinnerView?.let { view.removeView(it) }
        scrollListener?.let { view.recyclerView?.removeOnScrollListener(it) }
    }

    private fun startSpinner() {
        progressDrawable?.setArrowScale(0f)
        progressDrawable?.setProgressRotation(0f, 0f)
        progressDrawable?.start()
    }

    private fun stopSpinner() {
        progressDrawable?.stop()
    }

    private fun updateSpinnerPosition(layoutManager: StickyHeadersLinearLayoutManager<*>?) {
        // Only adapter position 1 is checked; if that item is off screen or is not a
        // FeedLikesFilterView, the spinner keeps its last translation.
        val view = layoutManager?.findViewByPosition(1)
        val header = view as? FeedLikesFilterView

        header?.let { h ->
            // While the header is stuck, its fixed height is used instead of its current bottom
            val shouldFloat = layoutManager!!.hasStickyHeader()
            val bottom = if (shouldFloat) FeedLikesFilterView.filterHeight() else h.bottom
            // Example: if offsetTop is 90 px and the header bottom is 200 px, the spinner sits 290
            // px down.
            spinnerView?.translationY = (offsetTop + bottom).toFloat()
        }
    }

    private class ScrollListener(val owner: FeedLikesProgressHelper, val layoutManager: StickyHeadersLinearLayoutManager<*>?) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            owner.updateSpinnerPosition(layoutManager)
        }
    }
}
