/*
 * A BottomSheetBehavior that can be told to ignore the user. While touchBlocked is set, it refuses
 * to intercept or handle touch events and declines every nested scroll, so the sheet cannot be
 * dragged. Otherwise each override defers to the Material behavior. fromView fetches the instance
 * attached to a CoordinatorLayout child.
 */
package com.vk.core.dialogs.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetBehaviourExt<V : View> : BottomSheetBehavior<V> {

    companion object {
        /**
         * Throws IllegalArgumentException when the view has no CoordinatorLayout params or its
         * behavior is not a BottomSheetBehavior. The final cast still needs the behavior to be a
         * BottomSheetBehaviourExt, and only its type argument is unchecked.
         */
        fun <V : View> fromView(view: V): BottomSheetBehaviourExt<V> {
            val layoutParams = view.layoutParams as? CoordinatorLayout.LayoutParams
                    ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            val behavior = layoutParams.behavior as? BottomSheetBehavior<*>
                    ?: throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
            @Suppress("UNCHECKED_CAST")
            return behavior as BottomSheetBehaviourExt<V>
        }
    }

    constructor() : super()

    /**
     * CoordinatorLayout uses this (Context, AttributeSet) constructor when the behavior is
     * declared in a layout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Defaults to false, so the sheet stays draggable until setTouchBlocked(true) is called.
     */
    private var touchBlocked: Boolean = false

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (touchBlocked) {
            return false
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }

    /**
     * Returning false keeps the sheet from taking part in scrolls started by inner scrolling
     * content.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, nestedScrollAxes: Int): Boolean {
        if (touchBlocked) {
            return false
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes)
    }

    /**
     * The typed overload is blocked too, so neither nested-scroll path can move the sheet.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        if (touchBlocked) {
            return false
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (touchBlocked) {
            return false
        }
        return super.onTouchEvent(parent, child, event)
    }

    fun setTouchBlocked(blocked: Boolean) {
        this.touchBlocked = blocked
    }
}
