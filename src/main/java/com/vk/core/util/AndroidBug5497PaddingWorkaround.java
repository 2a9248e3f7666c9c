/*
 * Keeps a view clear of whatever covers the bottom of the window by recomputing its bottom padding
 * after every layout pass of the window's view tree. The constructor registers one listener on the
 * decor view's tree observer. Each pass measures the visible frame, adds the bottom inset and, for
 * a view reaching the window bottom, the navigation bar height, then writes the sum as padding.
 * removeLayoutListener and addLayoutListener pause and resume that same listener instance.
 */
package com.vk.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.vk.attachpicker.util.Utils;

/**
 * Adds bottom padding to a view equal to the screen area hidden below the visible window frame,
 * such as by the keyboard, system bars or gesture area.
 */
public class AndroidBug5497PaddingWorkaround {

    /**
     * The window's root view: its visible frame and its bottom edge are what the padding is
     * measured against.
     */
    private View decorView;
    private View paddedView;

    /**
     * Kept in a field so the same instance can be removed and added again; it runs on the UI
     * thread after every layout of the window.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {

            Rect contentAreaOfWindowBounds = new Rect();
            // Fills the rect with the part of the window not covered by the keyboard or system
            // decorations, in screen coordinates.
            decorView.getWindowVisibleDisplayFrame(contentAreaOfWindowBounds);

            // Bottom area of the window covered by system bars or gestures
            int paddingOfRealBottomWindowAreaCoveredByBarsOrSystemGesture;
            // On systems without bottom insets this term is 0, so only the frame difference
            // counts.
            if (OsUtil.supportsBottomInsets()) {
                paddingOfRealBottomWindowAreaCoveredByBarsOrSystemGesture = Utils.getBottomInset(decorView);
            } else {
                paddingOfRealBottomWindowAreaCoveredByBarsOrSystemGesture = 0;
            }

            // Example: display 2000 px, visible frame bottom 1200, inset 48 gives 2000-1200+48 =
            // 848 px padding.
            int heightDifference = (decorView.getContext().getResources().getDisplayMetrics().heightPixels) - (contentAreaOfWindowBounds.bottom)
                    + paddingOfRealBottomWindowAreaCoveredByBarsOrSystemGesture;

            // Adds the navigation bar height when the padded view is aligned with the window bottom
            if ( isBottomAligned() && !Build.MANUFACTURER.equalsIgnoreCase("oneplus")) {
                // Example: with no hardware back or menu key and a 126 px navigation_bar_height, a
                // padded view reaching the window bottom gets 126 px more.
                heightDifference += getNavigationBarHeight(paddedView.getContext());
            }

            int newPaddingBottom;

            // Padding is set only when it differs, avoiding a new layout pass that would call this
            // listener again.
            if (heightDifference != 0) {
                // If the keyboard is open, add the required bottom padding
                newPaddingBottom = heightDifference;
                if (paddedView.getPaddingBottom() != newPaddingBottom) {
                    // Left, top and right padding are reset to 0.
                    paddedView.setPadding(0, 0, 0, newPaddingBottom);
                }
            } else {
                // If the keyboard is not open, clear the bottom padding
                newPaddingBottom = 0;
                if (paddedView.getPaddingBottom() != 0) {
                    paddedView.setPadding(0, 0, 0, 0);
                }
            }
        }
    };

    /**
     * Registration starts here, so the listener is active from construction until
     * removeLayoutListener is called.
     */
    public AndroidBug5497PaddingWorkaround(Window window, View paddedView) {
        decorView = window.getDecorView();
        this.paddedView = paddedView;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Returns 0 when a hardware menu or back key exists or the system dimension is not found.
     */
    private int getNavigationBarHeight(Context context) {


        // A hardware menu or back key is taken to mean there is no on-screen navigation bar, so no
        // height is added.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean navigationBarExists = true;

        if (hasMenuKey || hasBackKey) {
            // The navigation bar doesn't exist
            navigationBarExists = false;
        }

        int result = 0;
        if (navigationBarExists) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private boolean isBottomAligned() {
        // True when the padded view's bottom coincides with the decor view's bottom.
        return decorView.getBottom() - paddedView.getBottom() == 0;
    }

    /**
     * The decor view's observer keeps the listener, and through it both views, until this is
     * called.
     */
    public void removeLayoutListener() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Adding without a prior remove registers the listener twice.
     */
    public void addLayoutListener() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
