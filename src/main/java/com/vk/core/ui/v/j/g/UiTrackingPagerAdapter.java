/*
 * Tells UiTracker's listener which page of a pager became primary, and keeps a stack of visited
 * positions to tell forward moves from going back. A move to a new page pushes its position and is
 * reported with isHide true. A return to the page under the top pops the stack and is reported
 * with isHide false.
 */
package com.vk.core.ui.v.j.g;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.vk.core.ui.v.UiTracker;

import java.util.Stack;

import kotlin.collections.CollectionsKt;

public abstract class UiTrackingPagerAdapter extends PagerAdapter {
    private final Stack<Integer> positionHistory = new Stack<Integer>();
    private Object primaryItem;

    private void notifyViewVisibility(View view, boolean isHide) {
        // The previous primary item is passed only when it is a View as well; otherwise the
        // listener gets null.
        View p = primaryItem instanceof View ? (View) primaryItem : null;
        UiTracker.INSTANCE.getListener().onViewChanged(p, view, isHide);
    }
    private void notifyViewVisibility(Fragment fragment, boolean isHide) {
        Fragment p = primaryItem instanceof Fragment ? (Fragment) primaryItem : null;
        UiTracker.INSTANCE.getListener().onFragmentChanged(p, fragment, isHide);
    }

    // The entry below the top of the history is the previously shown page; returning to it means going back.
    private boolean isPositionChanged(int position) {
        // With fewer than two entries the index is negative, elementAt throws, and the move counts
        // as new. Trace: pages 0 then 1 give [0,1]; going back to 0 finds 0 at index 0, so false
        // and a pop to [0]; then 1 and 2 give [0,1,2], and a return to 1 pops to [0,1].
        try {
            Integer previousPosition = positionHistory.elementAt(CollectionsKt.getLastIndex(positionHistory) - 1);
            if (previousPosition == null) return true;
            return previousPosition != position;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager repeats this call for the same object, and skipping it keeps the stack and the
        // listener from seeing a move that did not happen.
        if (primaryItem == object) {
            return;
        }
        boolean isHide = isPositionChanged(position);
        if (isHide) {
            positionHistory.push(position);
        } else {
            positionHistory.pop();
        }
        
        Fragment f = object instanceof Fragment ? (Fragment) object : null;
        if (f != null) {
            notifyViewVisibility(f, isHide);
        }
        
        View v = object instanceof View ? (View) object : null;
        if (v != null) {
            notifyViewVisibility(v, isHide);
        }
        primaryItem = object;
    }
}
