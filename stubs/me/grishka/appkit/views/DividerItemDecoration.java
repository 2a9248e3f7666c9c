// Stand-in for AppKit's list divider (no registry serves AppKit): a one-pixel line under each row
// that the provider asks for. Members are named as the callers call them.
package me.grishka.appkit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /** Says whether a divider goes under the row at a position. */
    public interface a {
        boolean b(int position);
    }

    private final Paint paint = new Paint();
    private final int height;
    private a provider;

    private DividerItemDecoration(Context context) {
        paint.setColor(0x1f000000);
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
    }

    public static DividerItemDecoration a(Context context) {
        return new DividerItemDecoration(context);
    }

    public DividerItemDecoration a(a provider) {
        this.provider = provider;
        return this;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION && provider != null && provider.b(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }
}
