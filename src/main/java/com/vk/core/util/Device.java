package com.vk.core.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * What this device can afford: a device that is not a low-RAM one and has at least four cores
 * counts as high performance.
 */
public final class Device {

    private Device() {
    }

    public static boolean isHighPerformance() {
        ActivityManager am = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as not low-RAM, leaving the core count to decide.
        boolean lowRam = am != null && am.isLowRamDevice();
        return !lowRam && Runtime.getRuntime().availableProcessors() >= 4;
    }

    /** Stabilization costs frames; it is turned on only where the device has power to spare. */
    public static boolean supportsVideoStabilization() {
        return isHighPerformance();
    }
}
