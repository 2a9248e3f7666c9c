package com.vk.attachpicker.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Holds the screen in its current orientation while an editor animates, then lets it turn again.
 */
public class OrientationLocker {
    private boolean locked;

    public void lock(Activity activity) {
        // The flag pairs the calls: a second lock is ignored, and unlock without a lock does
        // nothing.
        if (activity != null && !locked) {
            locked = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    public void unlock(Activity activity) {
        if (activity != null && locked) {
            locked = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
