/*
 * Follows device rotation from the orientation sensor and turns each reading into a requested
 * Activity orientation, applied after a 150 ms debounce. onOrientationChanged sorts the angle into
 * four quadrants and maps them differently depending on whether the screen was landscape when the
 * listener was built. It then passes the result through scheduleOrientation, which drops repeats
 * and posts applyOrientationRunnable. The landscape, portrait and exact locks set by callers
 * decide which readings take effect. Registered callbacks are told about changes through a second,
 * separately debounced runnable.
 */
package com.vk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.vk.core.util.Screen;
import com.vk.core.util.ThreadUtils;
import com.vk.metrics.eventtracking.VkTracker;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class OrientationListener extends OrientationEventListener {

    public interface Callback {
        void onOrientation(int orientation);
    }

    /**
     * Held weakly so this listener does not keep the Activity alive; the callers below check for
     * null before using it.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * A copy-on-write set lets callbacks be added or removed while notifyListenersRunnable
     * iterates, and a callback registered twice is only called once.
     */
    private final Set<Callback> listeners = new CopyOnWriteArraySet<>();
    /**
     * Fixed at construction, and it picks which of the two quadrant-to-orientation tables
     * onOrientationChanged uses.
     */
    private final boolean isDefaultLandscape;
    /**
     * Starts as a Configuration orientation value, and after the first sensor change it holds the
     * ActivityInfo constant that was last mapped.
     */
    private int lastOrientation;
    /**
     * orientationLocked is set by lockOrientation, while lockLandscape and lockPortrait each leave
     * only their own flag set.
     */
    private boolean orientationLocked;
    private boolean landscapeLocked;
    private boolean portraitLocked;
    /**
     * The orientation the Activity requested before the latest lock, which unlock restores;
     * unlocked sensor updates reset it to UNSPECIFIED.
     */
    private int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * True after a reading in an upside-down quadrant; lockOrientation uses it to turn LANDSCAPE
     * into REVERSE_LANDSCAPE.
     */
    private boolean reversed;
    private boolean autoRotateDisabled;
    /**
     * Time of the last read of the auto-rotate setting, starting at 0.
     */
    private long lastSensorCheck = 0;
    /**
     * -1 until the first schedule, then the orientation most recently scheduled, which is compared
     * to skip reposting the same target.
     */
    private int targetOrientation = -1;

    public OrientationListener(Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
        isDefaultLandscape = Screen.getOrientation((Context) activity) == Configuration.ORIENTATION_LANDSCAPE;
        lastOrientation = activity.getResources().getConfiguration().orientation;
    }

    /**
     * Returns without doing anything if the target did not change, so steady readings do not
     * repost. Otherwise it cancels any pending apply, so only the last target in a burst of
     * changes within the delay is requested. A delay of 0 applies the target immediately.
     */
    private void scheduleOrientation(int orientation, int delay) {
        if (targetOrientation != orientation) {
            targetOrientation = orientation;
            ThreadUtils.cancel(this.applyOrientationRunnable);
            if (delay == 0) {
                applyOrientationRunnable.run();
            } else {
                ThreadUtils.postDelayed(applyOrientationRunnable, delay);
            }
        }
    }

    private final Runnable applyOrientationRunnable = new Runnable() {
        @Override
        public void run() {
            // targetOrientation is read when the runnable runs, not when it is posted, so a later
            // schedule overrides an earlier one.
            Activity activity = OrientationListener.this.activityRef.get();
            if (activity != null) {
                try {
                    activity.setRequestedOrientation(targetOrientation);
                } catch (Throwable e) {
                    // A failure to set the orientation is logged with the Activity's class name
                    // instead of being thrown out of the posted runnable.
                    VkTracker.INSTANCE.logException(new IllegalStateException("" + activity.getLocalClassName(), e));
                }
            }
        }
    };

    public int getCurrentOrientation() {
        return lastOrientation;
    }

    public void lockOrientation(int orientation) {
        Activity activity = activityRef.get();
        if (activity != null) {
            // Saves the current request so that unlock can put it back.
            originalOrientation = activity.getRequestedOrientation();
            orientationLocked = true;
            landscapeLocked = false;
            portraitLocked = false;
            // If the last reading had the device upside down, a landscape lock becomes reverse
            // landscape so the screen matches how the device is held.
            if (reversed && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            activity.setRequestedOrientation(orientation);
        }
    }

    public void addListener(Callback callback) {
        listeners.add(callback);
    }

    public void removeListener(Callback callback) {
        listeners.remove(callback);
    }

    public boolean isLocked() {
        return orientationLocked || portraitLocked || landscapeLocked;
    }

    public boolean isLandscapeLocked() {
        return landscapeLocked;
    }

    public void lockLandscape() {
        Activity activity = activityRef.get();
        if (activity != null) {
            originalOrientation = activity.getRequestedOrientation();
            // lockOrientation sets orientationLocked, and the flags below replace that with a
            // landscape-only lock, so sensor readings can still switch between the two landscape
            // orientations.
            lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            landscapeLocked = true;
            portraitLocked = false;
            orientationLocked = false;
        }
    }

    public void lockPortrait() {
        Activity activity = activityRef.get();
        if (activity != null) {
            originalOrientation = activity.getRequestedOrientation();
            // Same as lockLandscape, with the flags set so that both portrait orientations stay
            // allowed.
            lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            landscapeLocked = false;
            portraitLocked = true;
            orientationLocked = false;
        }
    }

    public void unlock() {
        Activity activity = activityRef.get();
        // Restores only the requested orientation; the lock flags stay set until clearLocks is
        // called.
        activity.setRequestedOrientation(originalOrientation);
    }

    public void clearLocks() {
        orientationLocked = false;
        landscapeLocked = false;
        portraitLocked = false;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        boolean obr = false;
        boolean obl = false;
        boolean ol;
        boolean or;
        int orient = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // -1 is the listener's unknown-orientation value, for example when the device lies flat,
        // and such a reading is ignored.
        if (orientation != -1) {

            // quadrant of the device rotation, shifted by 45 degrees
            double radians = Math.toRadians(orientation - 45);
            // The angles map like this: 0 degrees gives -45, which is or; 90 gives 45, which is
            // ol; 180 gives 135, which is obl; 270 gives 225, which is obr. Exactly 45 gives sin 0
            // and y 0, so no quadrant matches and orient stays UNSPECIFIED.
            double sin = Math.sin(radians);
            double cos = Math.cos(radians);
            int y = sin < 0 ? -1 : (sin == 0 ? 0 : 1);
            obr = y < 0 && cos < 0;
            obl = y > 0 && cos < 0;
            ol = y > 0 && cos > 0;
            or = y < 0 && cos > 0;

            // When the screen started in landscape, or maps to LANDSCAPE and ol to PORTRAIT, and
            // the two lower quadrants map to the reversed forms.
            if (isDefaultLandscape) {
                if (or) {
                    reversed = false;
                    orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (ol) {
                    reversed = false;
                    orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (obl) {
                    reversed = true;
                    orient = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (obr) {
                    reversed = true;
                    orient = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
            } else {
                if (or) {
                    reversed = false;
                    orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (ol) {
                    reversed = true;
                    orient = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (obl) {
                    reversed = false;
                    return;
                } else if (obr) {
                    orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    reversed = false;
                }
            }

            Activity activity = activityRef.get();
            if (activity != null) {
                // Under a landscape lock, only landscape or reverse-landscape targets are applied,
                // and other readings are ignored.
                if (landscapeLocked) {
                    if (orient == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orient == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        scheduleOrientation(orient, 150);
                    }
                } else if (portraitLocked) {
                    if (orient == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orient == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        scheduleOrientation(orient, 150);
                    }
                } else {
                    // The auto-rotate setting is read through a cache, so calling it twice in one
                    // reading costs at most one settings lookup.
                    boolean isAutoRotateDisabled = isAutoRotateDisabled(activity);
                    // An exact lock ends as soon as a reading maps to something other than the
                    // orientation saved before locking, unless auto-rotate is off.
                    if(orient != originalOrientation  && !isAutoRotateDisabled) {
                        orientationLocked = false;
                    }

                    if (!orientationLocked) {
                        originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                        // With auto-rotate off, the current configuration orientation is requested
                        // instead of the sensor one, so the screen does not follow the device.
                        if (isAutoRotateDisabled) {
                            int configOrientation = activity.getResources().getConfiguration().orientation;
                            scheduleOrientation(configOrientation == Configuration.ORIENTATION_LANDSCAPE
                                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 150);
                        } else {
                            scheduleOrientation(orient, 150);
                        }
                    }
                }

                // lastOrientation is updated right away, but callbacks run 150 ms after the last
                // change and read the value at that time. With auto-rotate off, nothing is
                // reported.
                if (this.lastOrientation != orient && !isAutoRotateDisabled(activity)) {
                    this.lastOrientation = orient;
                    ThreadUtils.cancel(this.notifyListenersRunnable);
                    ThreadUtils.postDelayed(this.notifyListenersRunnable, 150L);
                }
            }
        }
    }

    /**
     * Reads the system auto-rotate setting at most once per second and caches it in between. A
     * missing setting counts as 1, which means auto-rotate is on.
     */
    private boolean isAutoRotateDisabled(Activity activity) {
        if (SystemClock.elapsedRealtime() - lastSensorCheck > 1000) {
            autoRotateDisabled = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 0;
            lastSensorCheck = SystemClock.elapsedRealtime();
        }
        return autoRotateDisabled;
    }

    private final Runnable notifyListenersRunnable = new Runnable() {
        @Override
        public void run() {
            // Each callback receives lastOrientation as it is when the runnable runs.
            Iterator iterator = OrientationListener.this.listeners.iterator();
            while (iterator.hasNext()) {
                OrientationListener.Callback listener = (OrientationListener.Callback) iterator.next();
                listener.onOrientation(OrientationListener.this.lastOrientation);
            }
        }
    };
}
