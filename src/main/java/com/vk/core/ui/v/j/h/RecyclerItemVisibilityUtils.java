/*
 * Measures how much of a child view lies within a RecyclerView's height, either as a yes/no
 * against ratio thresholds or as a whole percent. Both give false or 0 when either view lacks a
 * positive height.
 */
package com.vk.core.ui.v.j.h;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerItemVisibilityUtils {
    public static final RecyclerItemVisibilityUtils instance = new RecyclerItemVisibilityUtils();

    private RecyclerItemVisibilityUtils() {
    }

    /**
     * Clips the child's top to 0 and its bottom to the parent height, taking both as offsets
     * within the parent; a child wholly outside gives 0.
     */
    private int getVisibleHeight(RecyclerView view, View v) {
        return Math.max(0, Math.min(view.getHeight(), v.getBottom()) - Math.max(0, v.getTop()));
    }

    public boolean isEnoughVisible(RecyclerView recyclerView,
                                   View v,
                                   float valuableVisibleRatioInParentWindow,
                                   float valuableVisibleRatioInView) {
        boolean isViewEnoughWindowBusy = false;
        if (recyclerView.getHeight() > 0 && v.getHeight() > 0) {
            int visibleHeight = getVisibleHeight(recyclerView, v);
            float ratioParentView = (float) visibleHeight / recyclerView.getHeight();
            float ratioItemView = (float) visibleHeight / v.getHeight();

            // Either ratio is enough: with parent 1000 and item 400 of which 200 is visible, the
            // ratios are 0.2 and 0.5, so thresholds of 0.5 and 0.5 pass on the item ratio.
            isViewEnoughWindowBusy = ratioParentView >= valuableVisibleRatioInParentWindow ||
                    ratioItemView >= valuableVisibleRatioInView;
        }

        return isViewEnoughWindowBusy;
    }
    
    public int getVisiblePercent(RecyclerView view, View v, int headerAndFooterHeight) {
        int h = view.getHeight();
        int vh = v.getHeight();
        if (h > 0 && vh > 0) {
            // A child that starts below the top and ends above the reserved header/footer band
            // counts as fully shown. Otherwise, for example, top -50, bottom 150 and height 200
            // give 150*100/200 = 75.
            if (v.getTop() > 0 && v.getBottom() > 0 && v.getBottom() < h - headerAndFooterHeight) {
                return 100;
            }
            int visible = getVisibleHeight(view, v);
            return (int) ((float) visible * 100 / v.getHeight());
        }
        return 0;
    }
}
