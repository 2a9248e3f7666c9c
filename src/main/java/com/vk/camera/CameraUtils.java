package com.vk.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.view.WindowManager;

import com.vk.core.util.BitmapUtils;

import io.reactivex.Observable;

import java.util.List;

/**
 * Helpers for the old camera API: what the parameters support, the focus-area geometry, the
 * rotations between the display, the sensor and the picture, and the sizes chosen for a video size.
 */
public final class CameraUtils {

    private CameraUtils() {}

    public static void rectFToRect(RectF rectF, Rect rect) {
        // Each edge rounds on its own.
        rect.set(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /** Maps the driver's area space (-1000..1000 on both axes) onto a view of the given size. */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth, int viewHeight) {
        // Mirrored and turned while the space is still square, then stretched to the view, so the
        // rotation adds no skew. E.g. (1000, 1000) on a 1000x2000 view with no mirror or turn
        // lands at (1000, 2000).
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    public static boolean isFocusAreaSupported(Parameters params) {
        // Counts only when auto focus is also offered.
        return params.getMaxNumFocusAreas() > 0 && isSupported(Parameters.FOCUS_MODE_AUTO, params.getSupportedFocusModes());
    }

    public static boolean isMeteringAreaSupported(Parameters params) {
        return params.getMaxNumMeteringAreas() > 0;
    }

    public static boolean isAutoExposureLockSupported(Parameters params) {
        return params.isAutoExposureLockSupported();
    }

    public static boolean isAutoWhiteBalanceLockSupported(Parameters params) {
        return params.isAutoWhiteBalanceLockSupported();
    }

    public static boolean isSupported(String value, List<String> supported) {
        // A null list supports nothing.
        return supported != null && supported.contains(value);
    }

    private static Camera.CameraInfo info(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info;
    }

    /** The display's rotation in degrees (0, 90, 180 or 270); 0 without an activity. */
    public static int getDisplayRotation(Activity activity) {
        // getRotation gives 0 to 3 quarter turns, hence times 90.
        return activity == null ? 0 : activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
    }

    /** The angle the preview is turned by so that it stands upright on a display turned by degrees. */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = info(cameraId);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's turn runs the other way. E.g. sensor 270 on display 0 gives 90;
            // the outer modulo maps 360 to 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // E.g. sensor 90 on display 90 gives 0; adding 360 keeps the result non-negative.
        return (info.orientation - degrees + 360) % 360;
    }

    /** The picture's rotation for a device held at orientation degrees, rounded to the nearest quarter turn. */
    public static int getCameraRotation(int orientation, int cameraId) {
        Camera.CameraInfo info = info(cameraId);
        // E.g. 50 rounds to 90, 350 to 360 (taken as 0 below), and -1 to 0.
        int rounded = (orientation + 45) / 90 * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - rounded + 360) % 360;
        }
        return (info.orientation + rounded) % 360;
    }

    /** The supported preview size of the video's aspect closest to it in area (any aspect if none has it). */
    public static Size choosePreviewSize(Parameters params, int width, int height) {
        return chooseSize(params.getSupportedPreviewSizes(), width, height, false);
    }

    /** The largest supported picture size of the video's aspect (any aspect if none has it). */
    public static Size choosePictureSize(Parameters params, int width, int height) {
        return chooseSize(params.getSupportedPictureSizes(), width, height, true);
    }

    private static Size chooseSize(List<Size> sizes, int width, int height, boolean largest) {
        // No sizes or a non-positive dimension gives null.
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        // Longer over shorter side, so 1920x1080 and 1080x1920 share an aspect.
        float aspect = Math.max(width, height) / (float) Math.min(width, height);
        Size best = null;
        // The first pass keeps sizes within 0.01 of the aspect. The second runs only if none
        // matched and takes any.
        for (boolean sameAspect : new boolean[]{true, false}) {
            for (Size size : sizes) {
                float a = Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
                if (sameAspect && Math.abs(a - aspect) > 0.01f) {
                    continue;
                }
                // Areas are in long against int overflow, and on a tie the earlier size stays.
                // E.g. for 1280x720 among 1920x1080 and 1280x720, the preview pick is 1280x720 and
                // the picture pick 1920x1080.
                if (best == null || (largest ? area(size) > area(best) : Math.abs(area(size) - width * (long) height) < Math.abs(area(best) - width * (long) height))) {
                    best = size;
                }
            }
            if (best != null) {
                return best;
            }
        }
        return null;
    }

    private static long area(Size size) {
        return size.width * (long) size.height;
    }

    /** Keeps the screen on while the camera records, and lets it sleep again after. */
    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        // Without an activity nothing changes.
        if (activity == null) {
            return;
        }
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** A JPEG decoded with its longer side at most maxSize, turned by rotation degrees. */
    public static Observable<Bitmap> decodeBitmap(byte[] data, int rotation, int maxSize) {
        // Decoding runs at subscription, on whichever thread subscribes.
        return Observable.fromCallable(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            // Doubles until the longer side fits: 4000x3000 with maxSize 1080 takes 4, giving
            // 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            return BitmapUtils.rotate(bitmap, false, rotation);
        });
    }
}
