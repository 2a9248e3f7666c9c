/*
 * Shows a bottom sheet in a separate window above an activity. It inflates a layout holding a dim
 * view, a controls container and a sheet container, and lets Host fill the two containers. show()
 * adds the root to the WindowManager and sets the Host's initial state 50 ms later. Back, a tap on
 * the dim, or hide() move the sheet to STATE_HIDDEN, and the state callback then removes the
 * window. Insets and layout changes drive padding, peek height and touch blocking, while slide
 * offsets drive dim alpha, controls alpha and Host notifications.
 */
package com.vk.core.dialogs.bottomsheet

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.FloatRange
import androidx.appcompat.widget.ListPopupWindow
import core.ui.res.R.id as Ids
import core.ui.res.R.layout as Layouts
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.vk.core.extensions.setPaddingBottom
import com.vk.core.extensions.setPaddingTop
import com.vk.core.util.Screen
import com.vk.extensions.doOnInsets
import com.vk.extensions.onBackPressed
import com.vk.extensions.onLayoutChange
import com.vk.extensions.runDelayed

class BottomSheetViewer(activity: Activity, private val host: Host) {

    interface Host {

        fun attachControls(container: ViewGroup)

        fun attachSheet(container: ViewGroup)

        /**
         * Receives the raw sheet slide offset: negative between hidden and collapsed, 1 when
         * expanded.
         */
        fun setDimAlpha(@FloatRange(from = -1.0, to = 1.0) alpha: Float)

        fun onAttached()

        fun onExpanded()

        fun onHidden() {}

        /**
         * The default is a full-screen translucent panel window. FLAG_ALT_FOCUSABLE_IM is set, so
         * isFocusable() reports false until setFocusable(true) clears it.
         */
        fun createLayoutParams(): WindowManager.LayoutParams =
                WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                        PixelFormat.RGBA_8888).apply {
                    softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                }

        /**
         * Applied by show() once the delay passes.
         */
        fun getInitialState() = BottomSheetBehavior.STATE_COLLAPSED

        fun onDetached()

        fun shouldBlockTouch(): Boolean

        fun getHeaderHeight(): Int

        fun getFooterHeight(): Int
    }

    private val windowManager: WindowManager = activity.windowManager

    @SuppressLint("InflateParams")
    private val rootView: View = activity.layoutInflater.inflate(Layouts.bs_viewer_layout, null)

    private val dim: View = rootView.findViewById(Ids.bv_dim)
    private val sheetContainer: FrameLayout = rootView.findViewById(Ids.bv_bottom_sheet_container)
    private val controls: FrameLayout = rootView.findViewById(Ids.bv_controls)
    private val sheetBehavior: BottomSheetBehaviourExt<View>

    private var popupWindow: ListPopupWindow? = null
    /**
     * Holds the last insets rectangle. It is empty until the first insets arrive, so
     * isTallEnough() is false before then.
     */
    private var visibleRect = Rect()
    /**
     * The running peek-height animation. It is cancelled on each new height and on each state
     * change.
     */
    private var animator: Animator? = null

    /**
     * The last header + footer + padding sum. It starts at 0, so the first non-zero layout updates
     * the peek height.
     */
    private var contentHeight: Int = 0

    private var slideOffset: Float = 0f


    init {
        host.attachSheet(sheetContainer)
        host.attachControls(controls)
        // The layout must give sheetContainer a BottomSheetBehaviourExt. The sheet starts hideable
        // and hidden, so it stays off-screen until show() sets a state.
        sheetBehavior = BottomSheetBehaviourExt.fromView<View>(sheetContainer).apply {
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }

        // The top inset always pads both containers. The bottom inset is added only when the
        // window is focusable or rect.bottom is at most 100dp.
        rootView.doOnInsets { rect ->
            visibleRect.set(rect)
            controls.setPaddingTop(rect.top)
            sheetContainer.setPaddingTop(rect.top)
            if (isFocusable() || !isTallEnough()) {
                sheetContainer.setPaddingBottom(rect.bottom)
                controls.setPaddingBottom(rect.bottom)
            }

            // When tall enough, touch is blocked, but only once the root is attached; otherwise
            // the Host decides.
            if (isTallEnough()) {
                lockTouchIfAttached()
            } else {
                applyHostTouchBlock()
            }
        }

        // Recompute the peek height when header/footer sizes change; animate it while collapsed
        rootView.onLayoutChange {
            // For example, header 120 + footer 80 + top padding 24 + bottom padding 48 gives a
            // peek height of 272.
            val height = host.getFooterHeight() + host.getHeaderHeight() +
                    sheetContainer.paddingBottom + sheetContainer.paddingTop

            if (contentHeight != height) {
                contentHeight = height
                animator?.cancel()

                // Outside the collapsed state, the peek height is assigned at once. While
                // collapsed, it animates over 100 ms from the current value to the new one.
                if (sheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetBehavior.peekHeight = height
                } else {
                    ValueAnimator.ofInt(sheetBehavior.peekHeight, height).setDuration(100).apply {
                        addUpdateListener { animator ->
                            sheetBehavior.peekHeight = animator.animatedValue as Int
                        }
                        start()
                        // The animator is kept so the next height change or state change can
                        // cancel it.
                        animator = this
                    }
                }

            }
        }

        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                host.onAttached()
            }

            override fun onViewDetachedFromWindow(v: View?) {
                host.onDetached()
            }
        })

        // Focus is requested so the root can receive key events.
        rootView.run {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }

        setUpListeners()
    }

    private fun isTallEnough() = visibleRect.bottom > Screen.dp(100)

    /**
     * The cast needs the root to carry WindowManager.LayoutParams, so callers must wait until
     * show() has added it. The expression parses as (flags and FLAG_ALT_FOCUSABLE_IM) == 0.
     */
    private fun isFocusable() = (rootView.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM == 0

    private fun applyHostTouchBlock() {
        sheetBehavior.setTouchBlocked(host.shouldBlockTouch())
        rootView.requestFocus()
    }

    /**
     * Does nothing while detached, leaving the current block state unchanged.
     */
    private fun lockTouchIfAttached() {
        if (!rootView.isAttachedToWindow) {
            return
        }

        sheetBehavior.setTouchBlocked(true)
    }

    private fun setUpListeners() {
        // Back first dismisses a showing popup, then collapses an expanded sheet, and otherwise
        // hides. It always reports the event as consumed.
        rootView.onBackPressed {
            if (popupWindow?.isShowing == true) {
                popupWindow?.dismiss()
            } else if (isExpanded()) {
                toggleCollapsed()
            } else {
                hide()
            }
            true
        }

        dim.setOnClickListener { hide() }

        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, offset: Float) {
                slideOffset = offset
                host.setDimAlpha(offset)
                // The comparisons are exact, so the Host hears only when the offset lands exactly
                // on 1 or 0.
                if (offset == 1F) {
                    host.onExpanded()
                }
                if (offset == 0F) {
                    host.onHidden()
                }

                // Only offsets between collapsed and hidden fade the dim and the controls: -0.25
                // gives alpha 0.75, and collapsed or higher stays at 1.
                val alpha = if (offset < 0) 1 + offset else 1F
                dim.alpha = alpha
                controls.alpha = alpha
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Every state change asks the Host again whether to block touch and stops any peek
                // animation.
                sheetBehavior.setTouchBlocked(host.shouldBlockTouch())

                animator?.cancel()

                // Removing the root detaches it, which reaches Host.onDetached through the attach
                // listener.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    windowManager.removeView(rootView)
                }
            }
        })
    }

    /**
     * When already collapsed, only the dim alpha is reset to 0; otherwise the sheet is moved to
     * collapsed.
     */
    fun toggleCollapsed() {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            host.setDimAlpha(0F)
        } else {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Clearing FLAG_ALT_FOCUSABLE_IM makes isFocusable() true. The window is updated, and then
     * touch is blocked whenever the window is tall enough, whatever the focus setting.
     */
    fun setFocusable(focusable: Boolean) {
        (rootView.layoutParams as WindowManager.LayoutParams).apply {
            flags = if (focusable) {
                flags and WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM.inv()
            } else {
                flags or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            }
        }
        windowManager.updateViewLayout(rootView, rootView.layoutParams)
        sheetBehavior.setTouchBlocked(isTallEnough())
    }

    fun toggleExpanded() {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            host.setDimAlpha(1F)
        } else {
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun updateTouchBlock(blockIfFocusable: Boolean) {
        // Parses as (tall && focusable) || blockIfFocusable, so passing true always blocks.
        sheetBehavior.setTouchBlocked(isTallEnough() && isFocusable() || blockIfFocusable)
    }

    fun hide() {
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun isExpanded(): Boolean = sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    fun requestInsets() {
        rootView.requestApplyInsets()
    }

    /**
     * The state is set 50 ms after the window is added, not within the same call.
     */
    fun show() {
        windowManager.addView(rootView, host.createLayoutParams())
        host.onAttached()
        rootView.runDelayed({
            sheetBehavior.state = host.getInitialState()
        }, 50)
    }
}
