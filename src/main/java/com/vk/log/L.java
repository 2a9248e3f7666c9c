package com.vk.log;

import android.util.Log;

/**
 * App log. Every call takes any number of parts: strings, values and throwables, joined by spaces,
 * with the stack trace of the last throwable appended. Warnings and errors always reach logcat;
 * verbose and debug lines only once a target is enabled.
 */
public final class L {
    private static final String TAG = "vk";

    /** Bit mask of the enabled targets; 0 means only warnings and errors are written. */
    private static volatile int targets;

    /** The level of a log line, as callers name it. */
    public enum LogType {
        v, d, i, w, e
    }

    private L() {}

    public static boolean isEnabled() {
        return targets != 0;
    }

    public static void enableTargets(int... enabled) {
        // Targets are only ever added, never cleared, so passing no targets changes nothing.
        int mask = targets;
        for (int target : enabled) {
            mask |= target;
        }
        targets = mask;
    }

    public static void v(Object... args) {
        // Until a target is enabled, verbose and debug calls return before any text is built.
        if (isEnabled()) write(Log.VERBOSE, args);
    }

    public static void d(Object... args) {
        if (isEnabled()) write(Log.DEBUG, args);
    }

    public static void debug(Object... args) {
        d(args);
    }

    public static void log(Object... args) {
        d(args);
    }

    public static void w(Object... args) {
        write(Log.WARN, args);
    }

    public static void warn(Object... args) {
        write(Log.WARN, args);
    }

    public static void e(Object... args) {
        write(Log.ERROR, args);
    }

    public static void error(Object... args) {
        write(Log.ERROR, args);
    }

    public static void logError(Object... args) {
        write(Log.ERROR, args);
    }

    public static void logException(Object... args) {
        write(Log.ERROR, args);
    }

    private static void write(int priority, Object[] args) {
        StringBuilder sb = new StringBuilder();
        Throwable error = null;
        // A null array, from passing null itself, logs an empty message.
        if (args != null) {
            for (Object arg : args) {
                // Throwables never join the text. When several are passed, only the last one's
                // stack trace is written.
                if (arg instanceof Throwable) {
                    error = (Throwable) arg;
                    continue;
                }
                // Spaces go only between parts, and a null part prints as "null".
                if (sb.length() > 0) sb.append(' ');
                sb.append(arg);
            }
        }
        if (error != null) {
            // The trace starts on a new line unless there is no text before it.
            if (sb.length() > 0) sb.append('\n');
            sb.append(Log.getStackTraceString(error));
        }
        Log.println(priority, TAG, sb.toString());
    }
}
