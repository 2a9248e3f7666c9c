package com.vk.attachpicker.screen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.attachpicker.widget.ClippingView
import com.vk.attachpicker.widget.ImageViewerImageView
import com.vk.core.simplescreen.BaseScreen
import com.vk.core.util.DrawableUtils
import com.vk.core.util.Screen
import kotlin.math.abs

/**
 * A full-screen picture over a dimmed background. It flies in from the item the list shows, or
 * rises in place; dragging it away by more than a sixth of the screen closes it, anything less
 * puts it back.
 */
abstract class BaseViewerScreen : BaseScreen() {
    /** Marks the window opened once the open animation ends. */
    class WindowController {
        var isOpened = false
            private set

        fun onOpened(activity: Activity?) {
            isOpened = activity != null
        }
    }

    val windowController = WindowController()
    var backgroundDrawable: Drawable = ColorDrawable(0)
        private set
    private var dismissBackgroundDrawable: Drawable? = null
    var clippingView: ClippingView? = null
        private set
    var positionProvider: MediaViewerScreen.PageChangeCallback? = null
        private set
    var transitionView: View? = null
    var isDismissing = false
        private set
    private var opened = false
    private var touchStartY = 0f

    /** The screen's frame; every view of the screen goes in it. */
    val container: FrameLayout? by lazy { activity?.let { TouchFrame(it) } }

    abstract fun getImageView(): ImageViewerImageView
    abstract fun createExtraAnimators(): List<ObjectAnimator>
    abstract fun createCloseAnimators(): List<ObjectAnimator>
    abstract val startAlpha: Float
    abstract val endAlpha: Float
    abstract fun onViewHidden()

    open fun getRootView(): ViewGroup? = container

    fun setBackgroundDrawable(drawable: Drawable) {
        backgroundDrawable = drawable
    }

    fun setDismissBackgroundDrawable(drawable: Drawable) {
        dismissBackgroundDrawable = drawable
    }

    fun setClippingView(view: ClippingView) {
        clippingView = view
    }

    fun setPositionProvider(provider: MediaViewerScreen.PageChangeCallback?) {
        positionProvider = provider
    }

    override fun onResume() {
        super.onResume()
        if (!opened) {
            opened = true
            container?.background = backgroundDrawable
            openCurrentItem()
            if (transitionView == null) animateOpenWithoutPosition()
        }
    }

    /** Flies the picture in from the item's place, when a transition view is set. */
    open fun openCurrentItem() {}

    /** The index of the entry shown now, whose place in the list a close flies back to. */
    open fun getCurrentIndex(): Int = 0

    /** Shows the toolbar and the other controls over the picture. */
    open fun hideToolbar() {}

    open fun animateIn() {
        getRootView()?.animate()?.scaleX(1f)?.scaleY(1f)?.translationY(0f)?.setDuration(200)?.start()
        setDismissProgress(0f)
        windowController.onOpened(activity)
        hideToolbar()
    }

    fun animateOpenFrom(position: MediaViewerScreen.ItemPosition?) {
        val root = getRootView()
        if (position == null || root == null || root.width == 0) {
            animateOpenWithoutPosition()
            return
        }
        root.scaleX = position.rect.width().toFloat() / root.width
        root.scaleY = root.scaleX
        root.translationY = (position.rect.centerY() - root.height / 2).toFloat()
        animateIn()
    }

    fun animateOpenWithoutPosition() {
        getRootView()?.translationY = Screen.dp(48).toFloat()
        animateIn()
        hideToolbar()
    }

    /** 0 when the picture is in place, 1 when it is dragged to the closing distance. */
    fun setDismissProgress(progress: Float) {
        val alpha = startAlpha + (endAlpha - startAlpha) * (1f - progress)
        backgroundDrawable.alpha = (255 * alpha.coerceIn(0f, 1f)).toInt()
    }

    open fun onTouchEvent(event: MotionEvent): Boolean {
        val root = getRootView() ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> touchStartY = event.rawY
            MotionEvent.ACTION_MOVE -> {
                root.translationY = event.rawY - touchStartY
                setDismissProgress(abs(root.translationY) / dismissDistance())
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (abs(root.translationY) > dismissDistance()) {
                    dismiss()
                } else {
                    root.translationY = 0f
                    setDismissProgress(0f)
                }
            }
        }
        return true
    }

    private fun dismissDistance(): Float = Screen.height() / 6f

    /** Closes the viewer: back to the item's place when the list shows it, else fading out. */
    fun dismiss() {
        if (isDismissing) return
        val item = positionProvider?.getItemPosition(getCurrentIndex())
        val root = getRootView()
        if (item != null && item.isVisible && root != null) animateCloseTo(root, item) else animateCloseWithoutPosition()
    }

    fun animateCloseTo(root: View, position: MediaViewerScreen.ItemPosition) {
        val scale = if (root.width > 0) position.rect.width().toFloat() / root.width else 0f
        runClose(
            ObjectAnimator.ofFloat(root, View.SCALE_X, scale),
            ObjectAnimator.ofFloat(root, View.SCALE_Y, scale),
            ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, (position.rect.centerY() - root.height / 2).toFloat())
        )
    }

    fun animateCloseWithoutPosition() {
        val root = getRootView() ?: container
        runClose(ObjectAnimator.ofFloat(root, View.ALPHA, 0f))
    }

    private fun runClose(vararg animators: ObjectAnimator) {
        isDismissing = true
        dismissBackgroundDrawable?.let { container?.background = it }
        AnimatorSet().apply {
            playTogether(animators.toList() + createCloseAnimators() + createExtraAnimators() +
                ObjectAnimator.ofInt(backgroundDrawable, DrawableUtils.ALPHA, backgroundDrawable.alpha, 0))
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onViewHidden()
                    onClose()
                }
            })
            start()
        }
    }

    /** Shows every touch to the screen before its views get it. */
    private inner class TouchFrame(context: Context) : FrameLayout(context) {
        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            val handled = this@BaseViewerScreen.onTouchEvent(event)
            return super.dispatchTouchEvent(event) || handled
        }
    }
}
