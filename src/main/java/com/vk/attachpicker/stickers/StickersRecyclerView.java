/*
 * A RecyclerView that, after each measure, resets its grid's span count so that as many fixed-size
 * sticker cells as fit sit across its measured width.
 */
package com.vk.attachpicker.stickers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickersRecyclerView extends RecyclerView {
    public StickersRecyclerView(Context context) {
        super(context);
    }

    public StickersRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public StickersRecyclerView(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // span count from the sticker item size, at least 3
        int dimension = (int) getResources().getDimension(2131165745);
        // Integer division: a 1080 px width with 120 px cells gives 9 spans, while 300 px gives 2,
        // which is raised to 3.
        dimension = Math.max(3, getMeasuredWidth() / dimension);
        // Assumes the layout manager is a GridLayoutManager; any other kind fails the cast.
        if (getLayoutManager() != null) {
            ((GridLayoutManager) getLayoutManager()).setSpanCount(dimension);
        }
    }
}
