package com.vk.media.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.vk.log.L;

/**
 * The one open camera of the app: opens a camera by id, keeps its parameters and closes it.
 * Opening another camera closes the open one first.
 */
public final class CameraHolder {

    public interface CameraOpenCallback {
        void onOpened(CameraManager.CameraDevice camera);
    }

    private static final CameraHolder INSTANCE = new CameraHolder();

    /**
     * Posting to the main looper means the callback runs on the main thread, whatever thread calls
     * open.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private CameraManager.CameraDevice device;
    @Nullable
    private Camera.Parameters parameters;
    private long closeTimeoutMs;

    private CameraHolder() {
    }

    public static CameraHolder getInstance() {
        return INSTANCE;
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Cameras are checked in id order, so the lowest id of that facing wins. -1 means there is
        // none, and canSwitchCamera relies on that.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    public int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean canSwitchCamera() {
        return getBackCameraId() != -1 && getFrontCameraId() != -1;
    }

    /**
     * Opens the camera; the callback hears of it on the main thread. A camera that can't be
     * opened (no such id, or in use) is logged and the callback is not called.
     */
    public void open(int cameraId, CameraOpenCallback callback) {
        // The held camera is released first, so reopening the same id does not make Camera.open
        // throw because the camera is still in use.
        close(false);
        try {
            Camera camera = Camera.open(cameraId);
            device = new CameraManager.CameraDevice(camera, cameraId);
            parameters = camera.getParameters();
        } catch (RuntimeException e) {
            // If Camera.open throws, device is still null from the close above, and the callback
            // never runs.
            L.e("can't open camera " + cameraId + ": " + e);
            return;
        }
        final CameraManager.CameraDevice opened = device;
        handler.post(() -> {
            // If the camera is closed or replaced before this runs, the callback is skipped, so it
            // never gets a released device.
            if (device == opened) {
                callback.onOpened(opened);
            }
        });
    }

    /**
     * The open camera's parameters, which callers change and then set on the device; null when
     * no camera is open.
     */
    @Nullable
    public Camera.Parameters getParameters() {
        // This is the copy read at open. Changes to it reach the camera only through the device's
        // setParameters.
        return parameters;
    }

    public void setCloseTimeout(long ms) {
        closeTimeoutMs = ms;
    }

    /**
     * Releases the open camera (the release is not waited for longer than the close timeout on a
     * device; here it is done at once).
     */
    public void close(boolean isPause) {
        // A second close, or a close with nothing open, finds no device and does nothing.
        if (device != null) {
            device.release();
            device = null;
            parameters = null;
        }
    }

    /**
     * How far a picture of the open camera is turned: the rotation set in its parameters.
     */
    public int getPictureRotation() {
        if (parameters == null) {
            return 0;
        }
        String rotation = parameters.get("rotation");
        // An unset rotation reads as 0. Otherwise this is the degrees value set in the parameters,
        // e.g. "90" gives 90.
        return rotation == null ? 0 : Integer.parseInt(rotation);
    }
}
