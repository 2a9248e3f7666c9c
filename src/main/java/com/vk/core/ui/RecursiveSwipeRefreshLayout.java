/*
 * Lets the swipe-to-refresh gesture start only when the first scrollable view under this layout is
 * already at its top. SwipeRefreshLayout calls canChildScrollUp to decide whether a downward drag
 * belongs to the content. That call goes to canScrollUp, which finds a scrollable descendant with
 * findScrollableView and asks whether it can still scroll up (direction -1).
 */
package com.vk.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RecursiveSwipeRefreshLayout extends SwipeRefreshLayout implements ISwipeRefreshLayout {
    public RecursiveSwipeRefreshLayout(Context context) {
        super(context);
    }

    public RecursiveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * If no AdapterView, ScrollView or RecyclerView is found, this returns false, so the refresh
     * gesture is allowed.
     */
    private boolean canScrollUp(ViewGroup viewGroup) {
        View scrollableView = findScrollableView(viewGroup);
        return scrollableView != null && ViewCompat.canScrollVertically(scrollableView, -1);
    }

    @Override
    public void setReversed(boolean isReversed) {

    }

    @Override
    public boolean canChildScrollUp() {
        return canScrollUp(this);
    }

    /**
     * Depth-first, in child order, and the first match wins. A matching view is returned without
     * searching inside it. For example, in a LinearLayout holding a header and a RecyclerView, the
     * RecyclerView is returned. Non-ViewGroup leaves give null.
     */
    public static View findScrollableView(View view) {
        if (view instanceof AdapterView || view instanceof ScrollView || view instanceof RecyclerView) {
            return view;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = ((ViewGroup) view);
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View v = findScrollableView(child);
                if (v != null) return v;
            }
        }
        return null;
    }
}
