/*
 * CameraManager only groups CameraDevice, which pairs an opened Camera with the id it was opened
 * by and forwards each call to it. CameraHolder opens the camera, makes the device and later
 * releases it through the package-only release method. Callers outside the package can drive the
 * preview, focus and pictures but cannot release the camera.
 */
package com.vk.media.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The open cameras of the device (the Camera1 API).
 */
public final class CameraManager {

    /**
     * Not instantiable; the class only holds the nested device type.
     */
    private CameraManager() {
    }

    /**
     * One open camera: the device's Camera with the id it was opened with.
     */
    public static final class CameraDevice {
        private final Camera camera;
        private final int cameraId;

        /**
         * Package-private, so only code in this package, such as CameraHolder.open, wraps a
         * Camera.
         */
        CameraDevice(Camera camera, int cameraId) {
            this.camera = camera;
            this.cameraId = cameraId;
        }

        public int getCameraId() {
            return cameraId;
        }

        /**
         * Fetches a fresh parameters object from the camera on each call; changes to it take
         * effect only once passed to setParameters.
         */
        public Camera.Parameters getParameters() {
            return camera.getParameters();
        }

        public void setParameters(Camera.Parameters params) {
            camera.setParameters(params);
        }

        public void setDisplayOrientation(int degrees) {
            camera.setDisplayOrientation(degrees);
        }

        public void setErrorCallback(Camera.ErrorCallback cb) {
            camera.setErrorCallback(cb);
        }

        public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
            camera.setPreviewDisplay(holder);
        }

        public void setPreviewCallback(Camera.PreviewCallback cb) {
            camera.setPreviewCallback(cb);
        }

        public void startPreview() {
            camera.startPreview();
        }

        public void stopPreview() {
            camera.stopPreview();
        }

        /**
         * Stopped as the screen pauses: the preview frames stop coming before the preview ends.
         */
        public void stopPreviewOnPause() {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }

        public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            // A null postview uses the three-callback form, so the four-callback form is only
            // called with a real postview callback.
            if (postview == null) {
                camera.takePicture(shutter, raw, jpeg);
            } else {
                camera.takePicture(shutter, raw, postview, jpeg);
            }
        }

        public void autoFocus(Camera.AutoFocusCallback cb) {
            camera.autoFocus(cb);
        }

        public void cancelAutoFocus() {
            camera.cancelAutoFocus();
        }

        /**
         * Package-private: CameraHolder.close calls it and then drops its reference, and the
         * Camera is not to be used after release.
         */
        void release() {
            camera.release();
        }
    }
}
