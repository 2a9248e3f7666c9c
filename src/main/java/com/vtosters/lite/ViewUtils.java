/*
 * Static helpers for screens: running or delaying work on the main thread through one shared
 * Handler, setting text with optional hiding, reading the status bar height, and tinting toolbar
 * navigation icons with the theme's colorControlNormal. postDelayed and removeCallbacks use the
 * same handler, so a runnable can be cancelled only by passing the same instance that was posted.
 */
package com.vtosters.lite;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

/**
 * View helpers shared by the screens: main-thread posting, text setting and toolbar look.
 */
public final class ViewUtils {

    /**
     * Bound to the main looper when the class loads, so every post runs on the UI thread whichever
     * thread makes it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ViewUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this call returns; from any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        mainHandler.postDelayed(runnable, delayMs);
    }

    public static void removeCallbacks(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public static void setText(TextView view, CharSequence text) {
        setText(view, text, false);
    }

    /**
     * Sets the text; with goneIfEmpty an empty or null text hides the view and any other shows it.
     */
    public static void setText(TextView view, CharSequence text, boolean goneIfEmpty) {
        if (view == null) {
            return;
        }
        view.setText(text);
        if (goneIfEmpty) {
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name; getIdentifier gives 0 when it does not exist,
        // and the height is then reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Tints the toolbar's navigation icon with the theme's control colour so it reads on the bar.
     */
    public static void setupToolbar(Fragment fragment, Toolbar toolbar) {
        // Nothing to tint without an icon; the fragment argument is not read.
        if (toolbar == null || toolbar.getNavigationIcon() == null) {
            return;
        }
        toolbar.setNavigationIcon(tint(toolbar.getContext(), toolbar.getNavigationIcon()));
    }

    public static void setNavigationIcon(Toolbar toolbar, @DrawableRes int icon) {
        Drawable drawable = ContextCompat.getDrawable(toolbar.getContext(), icon);
        // A resource that resolves to no drawable clears the navigation icon.
        toolbar.setNavigationIcon(drawable == null ? null : tint(toolbar.getContext(), drawable));
    }

    private static Drawable tint(Context context, Drawable drawable) {
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.colorControlNormal});
        try {
            // A theme without colorControlNormal gets the drawable back untouched.
            if (!a.hasValue(0)) {
                return drawable;
            }
            // mutate keeps the tint from reaching other users of the same cached drawable state.
            Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintList(wrapped, a.getColorStateList(0));
            return wrapped;
        } finally {
            // Done in finally, so the TypedArray is recycled on both return paths.
            a.recycle();
        }
    }
}
