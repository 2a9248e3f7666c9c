package com.vk.camera;

import android.os.Handler;
import android.os.Looper;

/**
 * Focuses the camera again and again while its preview runs, for cameras whose focus mode does
 * not follow the picture by itself.
 */
public final class FocusContinuousManager {

    private static final long INTERVAL_MS = 3000;

    private final Camera1View camera;
    /**
     * Bound to the main looper, so the focus runs on the main thread whichever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable focus = new Runnable() {
        @Override
        public void run() {
            camera.resumePreview();
            // The runnable posts itself again, so it repeats every 3000 ms until stop removes it.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public FocusContinuousManager(Camera1View camera) {
        this.camera = camera;
    }

    public void start() {
        // Removing first keeps a second start from running two loops at once.
        handler.removeCallbacks(focus);
        handler.postDelayed(focus, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(focus);
    }
}
