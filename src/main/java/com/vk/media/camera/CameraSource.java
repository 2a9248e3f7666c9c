package com.vk.media.camera;

/**
 * Where the camera's preview frames come from.
 */
public final class CameraSource {

    private CameraSource() {
    }

    /**
     * Hears of each preview frame (NV21, of the preview size).
     */
    public interface PreviewListener {
        /**
         * The frame is NV21, width by height, e.g. 1280x720 gives 1,382,400 bytes.
         */
        void onPreviewFrame(byte[] data, int width, int height);
    }
}
