/*
 * Keeps the height of an activity's content root equal to the window's visible display frame,
 * measured again on every global layout pass. detach unregisters the listener and clears both
 * references.
 */
package com.vk.core.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround implements ViewTreeObserver.OnGlobalLayoutListener {

    private View contentView;

    private int lastHeight;

    private FrameLayout.LayoutParams layoutParams;

    private AndroidBug5497Workaround(ViewGroup contentView) {
        this.contentView = contentView;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The cast requires FrameLayout.LayoutParams; any other params throw ClassCastException.
        layoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    public static AndroidBug5497Workaround attach(Activity activity) {
        return new AndroidBug5497Workaround((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private void adjustLayoutHeight() {
        int currentHeight = computeVisibleHeight();
        // Skipping equal heights ends the cycle, because requestLayout triggers another global
        // layout. Example: frame top 63 and bottom 1200 give 1137; lastHeight starts at 0, so the
        // first nonzero height is applied.
        if (currentHeight != lastHeight) {
            layoutParams.height = currentHeight;
            lastHeight = currentHeight;
            contentView.requestLayout();
        }
    }

    public void detach() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        contentView = null;
        layoutParams = null;
    }

    @Override
    public void onGlobalLayout() {
        adjustLayoutHeight();
    }
}
