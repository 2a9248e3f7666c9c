/*
 * Builds the loading footer row: a full-width frame with a centred spinner, wrapped in a bare
 * ViewHolder. The row's view type keeps it apart from the list's other rows.
 */
package com.vk.lists;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the row shown under the list while the next page loads.
 */
public class FooterLoadingViewProvider {

    public int getViewType() {
        // Sits one above FooterErrorViewProvider's Integer.MAX_VALUE - 2, so the two footer rows
        // get distinct types at the top of the int range.
        return Integer.MAX_VALUE - 1;
    }

    public View createView(Context context, ViewGroup group) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup group) {
        return new RecyclerView.ViewHolder(createView(context, group)) {
        };
    }
}
