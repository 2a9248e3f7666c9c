/*
 * Extension helpers for Android views: child iteration, window and screen bounds, system UI flag
 * edits, click throttling, a scrollable-descendant search, visibility checks, and margin and
 * padding setters. Every guarded click listener goes through runWithClickLock and the one shared
 * viewExtClickLock, so throttling spans all views at once. The scrollable search recurses
 * depth-first and, for a ViewPager, picks the current page through a cached reflected field.
 */
@file:JvmName("ViewGroupExtKt")

package com.vk.core.extensions

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Px
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.vk.core.util.TimeoutLock
import java.lang.reflect.Field

/**
 * Created lazily once and shared by every listener built through guardClick or guardClickWithView.
 */
val viewExtClickLock by lazy { TimeoutLock(400) }

fun childrenIterator(group: ViewGroup): Iterator<View> {
    return ViewGroupExt(group)
}

/**
 * Uses measured rather than laid-out size; a view at screen point (10, 20) measured 100x50 gives
 * Rect(10, 20, 110, 70).
 */
fun View.getBoundsOnScreen(): Rect {
    val point = IntArray(2)
    getLocationOnScreen(point)
    return Rect(point[0], point[1], point[0] + measuredWidth, point[1] + measuredHeight)
}


fun View.getBoundsInWindow(): Rect {
    val outRect = Rect()
    fillBoundsInWindow(outRect)

    return outRect
}

/**
 * Fills a caller-supplied Rect so repeated calls can reuse one instance instead of allocating.
 */
fun View.fillBoundsInWindow(outRect: Rect) {
    val point = intArrayOf(0, 0)

    getLocationInWindow(point)
    outRect.set(point[0], point[1], point[0] + measuredWidth, point[1] + measuredHeight)
}

/**
 * Adds only when none of the flag's bits are already set, so the sum equals a bitwise OR and
 * cannot carry into other bits.
 */
fun View.addSystemUiFlag(flag: Int) = run { if ((systemUiVisibility and flag) == 0) { systemUiVisibility += flag } }

fun View.removeSystemUiFlag(flag: Int) {
    if ((systemUiVisibility and flag) != 0) { systemUiVisibility -= flag } else {
        // flag is not set: toggle the lowest bit back and forth to force a visibility update
        systemUiVisibility += 1
        systemUiVisibility -= 1
    }
}

fun ViewGroup.getChildrenArray(): Array<View> = Array(childCount) { getChildAt(it) }

fun View.setClickListenerWithLock(onClickListener: View.OnClickListener) {
    setOnClickListener(guardClick(onClickListener))
}

fun View.setClickListenerWithViewLock(onClickListener: (View) -> Unit) {
    setOnClickListener(guardClickWithView(onClickListener))
}

fun guardClick(listener: View.OnClickListener) = View.OnClickListener {
    runWithClickLock { listener.onClick(it) }
}

fun guardClickWithView(listener: (View) -> Unit) = View.OnClickListener { view ->
    runWithClickLock { listener.invoke(view) }
}

/**
 * Runs action only when the shared lock's check() returns false; otherwise the click is dropped
 * silently.
 */
inline fun runWithClickLock(action: () -> Unit) {
    if (!viewExtClickLock.check()) action()
}

fun View.hasScrollableChild(): Boolean = findScrollableView(this) != null

@Suppress("RedundantIf")
fun findScrollableView(view: View): View? {
    if (view is RecyclerView) {
        return view
    }

    if (view is ViewPager) {
        val currentPageView = findCurrentPageView(view)
        if (currentPageView != null) {
            val scrollable =
                findScrollableView(currentPageView)
            if (scrollable != null) {
                return scrollable
            }
        }
    }

    if (view is NestedScrollView) {
        return view
    }

    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            val scrollable = findScrollableView(child)
            if (scrollable != null) {
                return scrollable
            }
        }
    }

    return null
}

private var positionField: Field? = null
/**
 * Matches the non-decor child whose LayoutParams position equals currentItem; returns null for a
 * missing or empty adapter or a pager with no children.
 */
private fun findCurrentPageView(pager: ViewPager): View? {
    val adapter = pager.adapter
    if (adapter == null || adapter.count == 0 || pager.childCount == 0) {
        return null
    }

    // The reflected field is looked up once and cached for all pagers; if it cannot be found this
    // throws instead of returning null.
    if (positionField == null) {
        try {
            positionField =
                ViewPager.LayoutParams::class.java.getDeclaredField("position")
            positionField?.isAccessible = true
        } catch (e: Exception) {
            throw RuntimeException("position field not found")
        }
    }

    val currentItemPosition = pager.currentItem
    for (i in 0 until pager.childCount) {
        val child = pager.getChildAt(i)

        val lp =
            child.layoutParams as ViewPager.LayoutParams
        if (lp.isDecor) {
            continue
        }

        try {
            val itemPosition = positionField!!.getInt(lp)

            if (itemPosition == currentItemPosition) {
                return child
            }
        } catch (e: Exception) {
            return null
        }
    }

    return null
}

val View?.isVisible: Boolean
    get() = this != null && visibility == View.VISIBLE

/**
 * True for null and for both INVISIBLE and GONE, so it is exactly the negation of isVisible.
 */
val View?.isInvisible: Boolean
    get() = this == null || visibility != View.VISIBLE

val View?.isGone: Boolean
    get() = this != null && visibility == View.GONE

fun View.setTopMargin(@Px margin: Int) {
    val layoutParams = layoutParams
    // Does nothing when the params carry no margins or the value is unchanged; reassigning
    // layoutParams makes the view request a new layout.
    if (layoutParams is ViewGroup.MarginLayoutParams && layoutParams.topMargin != margin) {
        layoutParams.topMargin = margin
        this.layoutParams = layoutParams
    }
}

fun View.setBottomMargin(margin: Int) {
    val layoutParams = layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams && layoutParams.bottomMargin != margin) {
        layoutParams.bottomMargin = margin
        this.layoutParams = layoutParams
    }
}

fun View.setMarginStart(margin: Int) {
    val layoutParams = layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams && layoutParams.marginStart != margin
    ) {
        layoutParams.marginStart = margin
        this.layoutParams = layoutParams
    }
}

fun View.setMarginEnd(margin: Int) {
    val layoutParams = layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams && layoutParams.marginEnd != margin
    ) {
        layoutParams.marginEnd = margin
        this.layoutParams = layoutParams
    }
}

fun View.setPaddingAll(padding: Int) {
    setPadding(padding, padding, padding, padding)
}

fun View.setPaddingTop(padding: Int) {
    // Returning early on an equal value skips a redundant setPadding call.
    if (padding == paddingTop) return
    setPadding(paddingLeft, padding, paddingRight, paddingBottom)
}

fun View.setPaddingBottom(padding: Int) {
    if (padding == paddingBottom) return
    setPadding(paddingLeft, paddingTop, paddingRight, padding)
}

/**
 * Start and end go through setPaddingRelative so they follow the layout direction.
 */
fun View.setPaddingStart(padding: Int) {
    if (padding == paddingStart) return
    setPaddingRelative(padding, paddingTop, paddingEnd, paddingBottom)
}

fun View.setPaddingEnd(padding: Int) {
    if (padding == paddingEnd) return
    setPaddingRelative(paddingStart, paddingTop, padding, paddingBottom)
}
