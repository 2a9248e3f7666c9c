/*
 * onMeasure records the measure specs, asks the strategy for tiles and measures each child exactly
 * to its tile. onLayout then places the children from that stored result. Moves and removals copy
 * the current result, change the children, and post an action with both the old and the new
 * layout. animateLayout slides the children between the two and stores the new result when the
 * slide ends. Two pieces of state are shared across these paths. animating keeps onLayout from
 * snapping children back mid-slide, and the last specs let layouts built outside a measure pass
 * use the same bounds.
 */
package com.vk.common.view.flex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.vk.common.view.flex.strategy.DefaultFlexLayoutStrategyProvider
import com.vk.common.view.flex.strategy.FlexLayoutStrategyProvider
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Lays its children out as tiles: each child asks for a size (its layout params' size, else its
 * natural measure) and the strategy for their number ([strategyProvider]) places them in the
 * width given, no taller than the height given (the width when the height is free). With a
 * [DragCallback] a long tap picks a child up, and dropping it on another's place tells the callback;
 * [moveView] and [removeViewsWithAnimation] let the children glide to their new places.
 */
class FlexLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    interface DragCallback {
        /** Which drops are allowed; null allows every drop. */
        val dropChecker: DropChecker?

        /** The child at [from] was dropped at [to], let go at ([x], [y]). */
        fun move(from: Int, to: Int, x: Float, y: Float)
    }

    interface DropChecker {
        fun canDrop(from: Int, to: Int): Boolean
    }

    /** Pixels between the tiles. */
    var spacing = 0
        set(value) {
            // Requesting a layout makes the next measure pass rebuild the tiles with the new
            // spacing.
            field = value
            requestLayout()
        }

    /** The smallest side a tile may have. */
    var minSize = 0
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * A new provider takes effect on the next measure pass.
     */
    var strategyProvider: FlexLayoutStrategyProvider = DefaultFlexLayoutStrategyProvider()

    /**
     * Null when there is no drag callback; the touch, draw and drawing-order hooks then fall back
     * to their defaults.
     */
    private var dragListener: FlexLayoutDragListener? = null
    /**
     * Holds the tiles from the last measure or the last finished animation, and is the starting
     * point for the next animation.
     */
    private var result: FlexLayoutResult? = null
    private var animator: ValueAnimator? = null
    /**
     * While true, onLayout leaves the children where the animator put them.
     */
    private var animating = false
    /**
     * These are UNSPECIFIED until the first measure, so a layout built before then is bounded by
     * the screen width.
     */
    private var widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
    private var heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

    init {
        // the dragged child is drawn last, over the others
        isChildrenDrawingOrderEnabled = true
    }

    fun setDragCallback(callback: DragCallback?) {
        // A null callback clears the listener. Existing children get the new listener or none
        // here, and children added later get it in onViewAdded.
        dragListener = callback?.let { FlexLayoutDragListener(this, it) }
        for (i in 0 until childCount) {
            getChildAt(i).setOnLongClickListener(dragListener)
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        // tiles are matched to their children by id while they move
        if (child.id == View.NO_ID) child.id = View.generateViewId()
        dragListener?.let { child.setOnLongClickListener(it) }
    }

    /** Moves the child at [from] to [to]; the children glide there, the moved one from ([x], [y]). */
    fun moveView(from: Int, to: Int, x: Float, y: Float) {
        // An index out of range, or a move before the first measure, does nothing.
        val child = getChildAt(from) ?: return
        // The copy lets the moved child's start tile be edited without touching the stored result.
        // The tile keeps its size and starts at the drop point: a 200x200 tile dropped at (50.6,
        // 10.2) becomes 51, 10, 251, 210.
        val old = result?.deepCopy() ?: return
        old.childrenCoordinates.firstOrNull { it.viewId == child.id }?.apply {
            val w = width
            val h = height
            left = x.roundToInt()
            top = y.roundToInt()
            right = left + w
            bottom = top + h
        }
        // animating is set before the reorder so that a layout pass in between does not snap the
        // children into place.
        animating = true
        // Detaching and re-attaching changes the child's index without removing and re-adding it,
        // so onViewAdded does not run again.
        detachViewFromParent(from)
        attachViewToParent(child, to, child.layoutParams)
        // The target layout is built now, with the child already at its new index, and is posted
        // along with the old one.
        post(MoveWithAnimationAction(this, old, buildLayoutResult(childrenSizes())))
    }

    /** Removes the children; the others glide to their new places. */
    fun removeViewsWithAnimation(vararg views: View) {
        val old = result?.deepCopy()
        views.forEach { removeView(it) }
        // With no earlier layout there is nothing to slide from, so the views are simply removed.
        if (old == null) return
        animating = true
        post(RemoveViewsWithAnimationAction(this, childrenSizes(), old))
    }

    internal fun buildLayoutResult(childrenSizes: List<ViewSizeRequest>): FlexLayoutResult {
        // The strategy count caps how many children get tiles. Children past that cap have no
        // tile, so they are measured and laid out at 0x0.
        val count = min(childrenSizes.size, strategyProvider.getStrategyCount())
        val maxWidth = if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) {
            resources.displayMetrics.widthPixels
        } else {
            MeasureSpec.getSize(widthSpec)
        }
        // With no height limit the bounds are square, as tall as they are wide.
        val maxHeight = if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) maxWidth else MeasureSpec.getSize(heightSpec)
        val args = FlexLayoutArgs(widthSpec, heightSpec, maxWidth, maxHeight, childrenSizes.take(count).toMutableList(), spacing, minSize)
        return strategyProvider.getStrategy(count).layout(args)
    }

    /** Moves each child from its tile in [oldResult] to the one of the same id in [newResult]. */
    internal fun animateLayout(
        oldResult: FlexLayoutResult,
        newResult: FlexLayoutResult,
        progress: ((Float) -> Unit)?,
        endAction: () -> Unit = StartAnimationAction
    ) {
        // Cancelling a running animator fires its end listener, which clears animating and stores
        // that animation's target. The next line then sets animating again for this run.
        animator?.cancel()
        animating = true
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATION_DURATION
            for (end in newResult.childrenCoordinates) {
                val child = childById(end.viewId) ?: continue
                // A child that has no old tile starts at its end tile, so it appears in place
                // instead of sliding.
                val start = oldResult.childrenCoordinates.firstOrNull { it.viewId == end.viewId } ?: end
                addUpdateListener(MoveListener(start, end, child))
            }
            addUpdateListener(ProgressListener(progress))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                    // The result changes only when the slide ends, so a later move starts from
                    // where the children actually finished.
                    result = newResult
                    endAction()
                }
            })
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The specs are kept so that moves and removals, which build layouts outside a measure
        // pass, use the same bounds.
        widthSpec = widthMeasureSpec
        heightSpec = heightMeasureSpec
        // childrenSizes measures every child unconstrained, so each child is measured twice per
        // pass: once there and once exactly below.
        val layout = buildLayoutResult(childrenSizes())
        result = layout
        for (i in 0 until childCount) {
            val tile = layout.childrenCoordinates.getOrNull(i)
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec(tile?.width ?: 0, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tile?.height ?: 0, MeasureSpec.EXACTLY)
            )
        }
        // The specs decide the final size. EXACTLY keeps the spec size, AT_MOST caps the container
        // size at it, and UNSPECIFIED takes the container size.
        setMeasuredDimension(
            resolveSize(layout.containerWidth, widthMeasureSpec),
            resolveSize(layout.containerHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // while the children glide, their move listeners place them
        if (animating) return
        val layout = result ?: return
        for (i in 0 until childCount) {
            val tile = layout.childrenCoordinates.getOrNull(i)
            if (tile == null) {
                // Children without a tile are collapsed to a zero rectangle at the origin.
                getChildAt(i).layout(0, 0, 0, 0)
            } else {
                getChildAt(i).layout(tile.left, tile.top, tile.right, tile.bottom)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        dragListener?.onTouchEvent(ev) == true || super.dispatchTouchEvent(ev)

    override fun dispatchDraw(canvas: Canvas) {
        // The overlay is drawn before the children, so the children are drawn on top of it.
        dragListener?.drawOverlay(canvas)
        super.dispatchDraw(canvas)
    }

    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int =
        dragListener?.getAdjustedIndex(childCount, drawingPosition) ?: drawingPosition

    /** Each child's wanted size: its layout params' size where set, else its natural measure. */
    private fun childrenSizes(): List<ViewSizeRequest> = (0 until childCount).map {
        val child = getChildAt(it)
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        child.measure(unspecified, unspecified)
        val lp = child.layoutParams
        ViewSizeRequest(
            child.id,
            if (lp != null && lp.width > 0) lp.width else child.measuredWidth,
            if (lp != null && lp.height > 0) lp.height else child.measuredHeight
        )
    }

    /**
     * A linear scan over the children, with the first matching id winning.
     */
    private fun childById(id: Int): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it.id == id }

    private companion object {
        /**
         * The length of each slide in milliseconds.
         */
        const val ANIMATION_DURATION = 200L
    }
}
