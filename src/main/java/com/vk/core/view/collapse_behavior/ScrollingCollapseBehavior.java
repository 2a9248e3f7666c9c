/*
 * Places a view directly below any sibling whose attached behavior is a CollapseBehavior; the
 * coordinator treats such siblings as dependencies and calls back whenever one changes.
 */
package com.vk.core.view.collapse_behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ScrollingCollapseBehavior extends CoordinatorLayout.Behavior<View> {
    public ScrollingCollapseBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, View child, View dependency) {
        boolean dependsOn;
        if ((dependency instanceof CoordinatorLayout.AttachedBehavior) && (((CoordinatorLayout.AttachedBehavior) dependency).getBehavior() instanceof CollapseBehavior)) {
            dependsOn = true;
        } else {
            dependsOn = false;
        }
        return dependsOn;
    }

    /**
     * Moves the child by translation, not by layout position, so that its top follows the
     * dependency's bottom. For example, a bottom of 120 px shifts it down 120 px. Returning true
     * reports that the child changed.
     */
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View child, View dependency) {
        child.setTranslationY((float) dependency.getBottom());
        return true;
    }
}
