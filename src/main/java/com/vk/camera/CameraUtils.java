package com.vk.camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera.Parameters;

import java.util.List;

/** Helpers for the old camera API: what the parameters support, and the focus-area geometry. */
public final class CameraUtils {

    private CameraUtils() {}

    public static void rectFToRect(RectF rectF, Rect rect) {
        rect.set(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /** Maps the driver's area space (-1000..1000 on both axes) onto a view of the given size. */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth, int viewHeight) {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    public static boolean isFocusAreaSupported(Parameters params) {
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
        return supported != null && supported.contains(value);
    }
}
