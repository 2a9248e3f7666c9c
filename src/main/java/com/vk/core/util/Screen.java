package com.vk.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Screen sizes and unit conversions against the system display metrics. Pixel results are rounded
 * to the nearest pixel; a non-zero value never rounds down to zero.
 */
public final class Screen {
    private Screen() {}

    /**
     * System resources, not any activity's, so a per-context configuration does not affect these
     * values.
     */
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float density() {
        return metrics().density;
    }

    public static int dp(int dp) {
        return dp((float) dp);
    }

    public static int dp(float dp) {
        // At density 2.75, dp(1) is 2.75 px, rounded to 3.
        return toPx(dp * density());
    }

    public static int dpInt(int dp) {
        return dp(dp);
    }

    public static int dpFromFloat(float dp) {
        return dp(dp);
    }

    public static int dpToPx(int dp) {
        return dp(dp);
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    public static int floatDpToPx(float dp) {
        return dp(dp);
    }

    /** Exact value in pixels, not rounded. */
    public static float dpFloat(float dp) {
        return dp * density();
    }

    public static float dpF(float dp) {
        return dpFloat(dp);
    }

    /** Pixels for dp, scaled by the font scale of the system as text sizes are. */
    public static float dpScaled(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, metrics());
    }

    public static int sp(int sp) {
        return toPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    public static int spToPx(int sp) {
        return sp(sp);
    }

    private static int toPx(float px) {
        if (px == 0f) return 0;
        int rounded = Math.round(px);
        // Tiny non-zero sizes stay visible: 0.3 px gives 1, -0.3 gives -1, while 2.5 rounds to 3.
        if (rounded == 0) return px > 0 ? 1 : -1;
        return rounded;
    }

    /** Width of the display area given to apps, in pixels. */
    public static int width() {
        return metrics().widthPixels;
    }

    public static int height() {
        // Height of the app area, which may leave out system bars; realHeight gives the full
        // display.
        return metrics().heightPixels;
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static Display display(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? null : wm.getDefaultDisplay();
    }

    /** Full size of the display including system bars; falls back to the app area. */
    public static Point getDisplaySize() {
        // Starts from the app area, so a missing context or display still yields a size.
        Point size = new Point(width(), height());
        Context context = AppContextHolder.appContext;
        Display display = context == null ? null : display(context);
        // getRealSize overwrites the app-area size with the full size.
        if (display != null) display.getRealSize(size);
        return size;
    }

    public static int realWidth() {
        return getDisplaySize().x;
    }

    public static int realHeight() {
        return getDisplaySize().y;
    }

    public static DisplayMetrics getDisplayParams(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = display(context);
        if (display != null) {
            display.getRealMetrics(dm);
        } else {
            // Without a display, the context's own metrics stand in; they may leave out system
            // bars.
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    /** One of Surface.ROTATION_*. */
    public static int getRotation(Context context) {
        Display display = display(context);
        // With no window manager, the natural orientation is assumed.
        return display == null ? Surface.ROTATION_0 : display.getRotation();
    }

    public static int rotation() {
        Context context = AppContextHolder.appContext;
        return context == null ? Surface.ROTATION_0 : getRotation(context);
    }

    /** One of Configuration.ORIENTATION_*. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isTablet() {
        Context context = AppContextHolder.appContext;
        // When no app context is set yet, the system configuration is read instead.
        Configuration config = context != null
                ? context.getResources().getConfiguration()
                : Resources.getSystem().getConfiguration();
        // 600 dp is measured on the smallest width, so the result is the same in both
        // orientations.
        return config.smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A tablet wide enough in its current orientation to show side panels. */
    public static boolean isLargeScreen(Context context) {
        // screenWidthDp changes with rotation: a 600x960 dp tablet passes only in landscape.
        return isTablet(context) && context.getResources().getConfiguration().screenWidthDp >= 800;
    }

    /** A hardware keyboard is attached and open. */
    public static boolean isKeyboardMode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.keyboard != Configuration.KEYBOARD_NOKEYS
                && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }
}
