package com.vk.media.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * The camera's picture callbacks, and the resolution kept for a camera.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    public interface PhotoCaptureStartedListener {
        void onCaptureStarted();
    }

    /**
     * A taken picture: a bitmap, or the JPEG bytes it was decoded from, or both.
     */
    public interface PictureResultListener {
        void onResult(Bitmap bitmap, byte[] data);
    }

    /** The pictures' resolution, in pixels. */
    public static long getResolution(Camera.Parameters params) {
        Camera.Size size = params.getPictureSize();
        // Multiplied as long, so large sizes can't overflow int. No picture size gives 0; e.g.
        // 4000x3000 gives 12,000,000.
        return size == null ? 0 : (long) size.width * size.height;
    }
}
