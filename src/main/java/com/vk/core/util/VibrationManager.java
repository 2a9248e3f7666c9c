package com.vk.core.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * The app's short haptic feedback, e.g. when a long tap picks an item up.
 */
public final class VibrationManager {

    private static final long DURATION_MS = 20;

    private VibrationManager() {
    }

    /**
     * One short vibration, when the device has a vibrator.
     */
    @SuppressWarnings("deprecation")
    public static void vibrate() {
        // The service can be absent, hence the null check.
        Vibrator vibrator = (Vibrator) AppContextHolder.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // The millisecond overload; 20 ms is a brief tick.
            vibrator.vibrate(DURATION_MS);
        }
    }
}
