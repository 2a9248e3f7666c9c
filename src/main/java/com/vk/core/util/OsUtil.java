package com.vk.core.util;

import android.os.Build;

/**
 * Checks of the Android version the app runs on.
 */
public final class OsUtil {
    private OsUtil() {}

    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Same check as isAtLeastM: true on M and every later version, not only on M.
     */
    public static boolean isMarshmallow() {
        return isAtLeastM();
    }

    /** Window insets report the bottom system bar from Lollipop on. */
    public static boolean supportsBottomInsets() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
