package com.vk.core.util;

import android.os.Handler;
import android.os.Looper;

import com.vk.log.L;

/**
 * Main thread helpers: posting work to it and checking that code runs on it.
 */
public final class ThreadUtils {
    /**
     * Bound to the main looper, so posted work runs on the main thread whichever thread posts it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {}

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Throws when called off the main thread. */
    public static void assertMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Must be called on the main thread, not " + Thread.currentThread().getName());
        }
    }

    /** Runs at once when already on the main thread, otherwise posts. */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            // Runs synchronously, before runOnUiThread returns; from other threads the work runs
            // later.
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /** A null runnable removes every pending callback. */
    public static void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            // A null token removes every callback and message on this handler, including delayed
            // ones from postDelayed.
            handler.removeCallbacksAndMessages(null);
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    /** Logs an unexpected error that must not stop the caller. */
    public static void handleException(Throwable error) {
        L.e(error);
    }
}
