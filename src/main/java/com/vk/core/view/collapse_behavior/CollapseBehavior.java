package com.vk.core.view.collapse_behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Collapses the view it is attached to as the content below scrolls: the view moves up by the
 * distance scrolled down, out of sight at most, and comes back as the content scrolls up.
 */
public class CollapseBehavior extends CoordinatorLayout.Behavior<View> {
    /** How far the view stands above its laid-out place, from 0 to minus its height. */
    private int offset;

    public CollapseBehavior() {
    }

    public CollapseBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View directTargetChild,
                                       @NonNull View target, int axes, int type) {
        // Only vertical nested scrolls are followed; horizontal ones leave the view in place.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        // Layout puts the view back at its place, so the saved offset is applied again, or a
        // relayout would snap a collapsed view back.
        child.offsetTopAndBottom(offset);
        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target, int dx, int dy,
                                  @NonNull int[] consumed, int type) {
        // Scrolling down (dy > 0) raises the view. With offset 0, height 120: dy 50 gives -50,
        // then dy 100 is clamped to -120. consumed is left as is, so the content still scrolls by
        // all of dy.
        int next = Math.max(-child.getHeight(), Math.min(0, offset - dy));
        if (next != offset) {
            child.offsetTopAndBottom(next - offset);
            offset = next;
            // The views that depend on this one follow its new bottom.
            parent.dispatchDependentViewsChanged(child);
        }
    }
}
