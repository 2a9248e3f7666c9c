package com.vk.core.util;

import com.vk.log.L;

/**
 * Reports of states the code should never reach. They are logged, never thrown, so a release
 * build keeps running.
 */
public final class DebugUtils {
    private DebugUtils() {}

    /**
     * The logged exception's stack trace shows which caller reached this point.
     */
    public static void assertNotReached() {
        L.e(new IllegalStateException("Unreachable code reached"));
    }

    public static void reportError(String message) {
        L.e(new IllegalStateException(message));
    }

    public static void logError(Throwable error, String message) {
        L.e(message, error);
    }
}
