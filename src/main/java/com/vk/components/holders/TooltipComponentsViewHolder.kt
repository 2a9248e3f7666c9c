/*
 * A recycler row that demos tooltip variants. Five buttons each call one show method, which opens
 * a TipTextWindow pointing at that button's visible bounds. Every show method first calls
 * dismissTip and then stores the handle returned by show or showOverlay, so the holder tracks one
 * tooltip at a time. Detaching the row from its window dismisses that tooltip too. The click
 * listeners are stateless singleton objects that only show a toast.
 */
package com.vk.components.holders

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.vk.core.tips.TipTextWindow
import com.vk.core.tips.WindowBackground
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.core.util.getColorCompat
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

class TooltipComponentsViewHolder(parent: ViewGroup) :
    RecyclerHolder<Unit>(R.layout.component_vc_tooltip, parent), View.OnAttachStateChangeListener {
    private val startBtn: View = itemView.findViewById<View>(R.id.tooltip_start_btn)!!
    private val centerBtn: View = itemView.findViewById<View>(R.id.tooltip_center_btn)!!
    private val endBtn: View = itemView.findViewById<View>(R.id.tooltip_end_btn)!!
    private val overlayRectBtn: View = itemView.findViewById<View>(R.id.tooltip_overlay_rect_btn)!!
    private val overlaySquareBtn: View = itemView.findViewById<View>(R.id.tooltip_overlay_square_btn)!!
    /**
     * Handle of the tooltip now showing, or null. Each show method overwrites it, and dismissTip
     * is the only place that clears it.
     */
    private var tooltip: TipTextWindow.TooltipHandle? = null

    init {
        dismissTip()
        startBtn.setOnClickListener { showStartTip() }
        centerBtn.setOnClickListener { showCenterTip() }
        endBtn.setOnClickListener { showEndTip() }
        overlayRectBtn.setOnClickListener { showOverlayRectTip() }
        overlaySquareBtn.setOnClickListener { showOverlaySquareTip() }
        // The holder listens to its own itemView, so onViewDetachedFromWindow can close the
        // tooltip when the row leaves the window.
        itemView.addOnAttachStateChangeListener(this)
    }

    override fun bind(item: Unit?) {
        // NOP
    }

    override fun onViewAttachedToWindow(v: View) {
        // NOP
    }

    override fun onViewDetachedFromWindow(v: View) {
        // The anchor rectangle was captured when the tooltip opened, so a tooltip left open after
        // detach would point at where the row used to be.
        dismissTip()
    }

    private fun dismissTip() {
        // The ?. call does nothing when no tooltip is open. Nulling the field afterwards means a
        // second call never dismisses the same handle again.
        tooltip?.dismiss()
        tooltip = null
    }

    // center
    private fun showCenterTip() {
        // Closes any tooltip opened by another button before this one replaces the stored handle.
        dismissTip()
        val anchorRect = Rect()
        // Fills anchorRect with the button's visible bounds in root-view coordinates. The RectF
        // built from it is the anchor passed to show.
        centerBtn.getGlobalVisibleRect(anchorRect)
        val builder = TipTextWindow(
            title = "",
            text = "Длинная такая строка, вот прям очень длинная!",
            isPressable = false,
            clickListener = CenterTipClickListener,
            widthPercent = 0.99f
        )
        tooltip = builder.show(centerBtn.context, RectF(anchorRect))
    }

    // end
    private fun showEndTip() {
        dismissTip()
        val anchorRect = Rect()
        endBtn.getGlobalVisibleRect(anchorRect)
        val message = "Ответить на историю с такой же маской"
        val text = SpannableString(message)
        val highlightedWord = "маской"
        // The word is the last one in the message, so this finds index 31. The span then runs from
        // 31 to 37, which is the full message length.
        val highlightedStart = message.indexOf(highlightedWord)
        // The colour is resolved from the row's context each time the tooltip is built, so it
        // follows the current resources.
        val highlightedBgSpan = BackgroundColorSpan(ContextCompat.getColor(itemView.context, R.color.secondary_dark))
        text.setSpan(
            highlightedBgSpan,
            highlightedStart,
            highlightedStart + highlightedWord.length,
            0
        )
        val builder = TipTextWindow(
            title = "",
            text = text,
            isPressable = false,
            clickListener = EndTipClickListener,
            colorResId = R.color.accent
        )
        tooltip = builder.show(endBtn.context, RectF(anchorRect))
    }

    // start
    private fun showStartTip() {
        dismissTip()
        val anchorRect = Rect()
        startBtn.getGlobalVisibleRect(anchorRect)
        val builder = TipTextWindow(
            title = "Предпросмотре стикеров",
            text = "Удерживайте стикер, чтобы его\nполноэкранно посмотреть",
            isPressable = false,
            clickListener = StartTipClickListener
        )
        tooltip = builder.show(startBtn.context, RectF(anchorRect))
    }

    // Overlay
    private fun showOverlayRectTip() {
        dismissTip()
        val anchorRect = Rect()
        overlayRectBtn.getGlobalVisibleRect(anchorRect)
        // Negative insets grow the rect by Screen.dp(2) on every side. For example, if that is 6
        // px, a 100×40 px button gives a 112×52 px anchor, so the overlay's cut-out leaves a
        // margin around the button.
        anchorRect.inset(-Screen.dp(2), -Screen.dp(2))
        val builder = TipTextWindow(
            title = "Title",
            text = "Description",
            isPressable = true,
            widthPercent = 1f,
            hasOverlay = true,
            windowBackground = WindowBackground.Insets(Screen.dp(4))
        )
        // showOverlay is used with hasOverlay = true, in contrast to the plain show calls above.
        tooltip = builder.showOverlay(overlayRectBtn.context, RectF(anchorRect))
    }

    private fun showOverlaySquareTip() {
        dismissTip()
        val anchorRect = Rect()
        overlaySquareBtn.getGlobalVisibleRect(anchorRect)
        anchorRect.inset(-Screen.dp(2), -Screen.dp(2))

        // In a light theme the window background is black_a12. In a dark theme it is fully
        // transparent.
        val minOverlayColor = if (VKThemeHelper.isLightTheme()) {
            getContext<Context>().getColorCompat(R.color.black_a12)
        } else {
            Color.TRANSPARENT
        }

        // Title and text are empty strings. The visible content here is the view that the
        // overlayContent lambda returns.
        val builder = TipTextWindow(
            title = "",
            text = "",
            isPressable = true,
            widthPercent = 1f,
            hasOverlay = true,
            windowBackground = WindowBackground.Color(minOverlayColor),
            targetClickListener = OverlayRectTargetClickListener,
            bubbleContentClickListener = OverlayBubbleClickListener,
            outClickListener = OverlayOutClickListener,
            overlayContent = {
                val ctx = overlayRectBtn.context
                val scrollView = ScrollView(ctx).apply {
                    // The ScrollView fills the width and wraps its height. Its one child is the
                    // vertical LinearLayout below.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                val ll = LinearLayout(ctx).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                val stubView1 = View(ctx).apply {
                    setBackgroundColor(Color.GREEN)
                    // Two blocks of Screen.dp(276) each stack to twice that height. The ScrollView
                    // scrolls whenever that is more than the space it is given.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(276))
                }
                val stubView2 = View(ctx).apply {
                    setBackgroundColor(Color.RED)
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(276))
                }
                ll.addView(stubView1)
                ll.addView(stubView2)
                scrollView.addView(ll)
                scrollView
            }
        )
        tooltip = builder.showOverlay(overlayRectBtn.context, RectF(anchorRect))
    }

    /**
     * These objects hold no state, so one instance serves every tooltip built from this holder.
     */
    private object StartTipClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtils.show("Click!")
        }
    }

    private object CenterTipClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtils.show("Click!")
        }
    }

    private object EndTipClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtils.show("Click!")
        }
    }
    /**
     * The three overlay listeners are passed separately, so the toast shows which zone was tapped:
     * target, outside or bubble.
     */
    private object OverlayRectTargetClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtils.show("Target click!")
        }
    }
    private object OverlayOutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtils.show("Out click!")
        }
    }
    private object OverlayBubbleClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ToastUtils.show("Bubble click!")
        }
    }
}
