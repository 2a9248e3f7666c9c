/*
 * Static helpers that give picker code the application context, colors resolved against it, and
 * posting onto the main thread.
 */
package com.vk.attachpicker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.vk.core.util.AppContextHolder;

/**
 * The picker's shared helpers: the app context and the main thread's handler.
 */
public final class Picker {
    /**
     * Built on the main looper, so every posted runnable runs on the main thread, whichever thread
     * calls post.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private Picker() {
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /**
     * Does the same as postDelayed: delay is in milliseconds.
     */
    public static void runDelayed(Runnable runnable, long delay) {
        postDelayed(runnable, delay);
    }
}
