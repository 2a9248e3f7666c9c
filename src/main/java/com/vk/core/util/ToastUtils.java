package com.vk.core.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Short toasts over the application context, from any thread: the toast is posted to the main
 * thread. Empty texts are not shown.
 */
public final class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {}

    public static void show(@StringRes int textRes) {
        show(AppContextHolder.appContext.getString(textRes));
    }

    /** Shows the string formatted with the arguments. */
    public static void show(@StringRes int textRes, Object... formatArgs) {
        // The resource string is the format pattern for the arguments.
        show(AppContextHolder.appContext.getString(textRes, formatArgs));
    }

    public static void show(@Nullable CharSequence text) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) return;
        // Toast needs a looper thread; from any other thread the toast is posted to the main one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContextHolder.appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(() -> Toast.makeText(AppContextHolder.appContext, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(@StringRes int textRes) {
        show(textRes);
    }

    public static void showToast(@Nullable CharSequence text) {
        show(text);
    }

    public static void showText(@Nullable CharSequence text) {
        show(text);
    }
}
