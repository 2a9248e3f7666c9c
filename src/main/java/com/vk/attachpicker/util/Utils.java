package com.vk.attachpicker.util;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

/**
 * View timing and inset helpers of the media screens.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Height of the system bars or gesture area at the bottom of the window, 0 before it is attached.
     */
    public static int getBottomInset(View view) {
        // getRootWindowInsets exists from API 23 (M) on; earlier versions report no inset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        WindowInsets insets = view.getRootWindowInsets();
        // Null until the view is attached to a window.
        return insets == null ? 0 : insets.getSystemWindowInsetBottom();
    }

    /**
     * Runs once the view is laid out: at once when it already has a size.
     */
    public static void runAfterLayout(View view, Runnable runnable) {
        // A pending layout may still change the size, so the runnable waits for it too.
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            runnable.run();
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first, so the runnable runs once even if it causes another layout.
                v.removeOnLayoutChangeListener(this);
                runnable.run();
            }
        });
    }

    /**
     * Runs once just before the view is next drawn.
     */
    public static void runOnPreDraw(View view, Runnable runnable) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed before running, so it fires once. Returning true lets this frame draw.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                runnable.run();
                return true;
            }
        });
    }
}
