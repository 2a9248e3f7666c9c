package com.vk.media.player.video;

import android.graphics.Matrix;

/**
 * Fits a video's frame into a preview: the whole frame inside it, or the preview filled and the
 * frame's overflow cut, centred either way.
 */
public class VideoScale {
    public enum ScaleType {
        CENTER_CROP, CENTER_INSIDE
    }

    private ScaleType scaleType = ScaleType.CENTER_CROP;

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** Maps the video's frame (videoWidth x videoHeight) onto the preview's. */
    public Matrix createTransformMatrix(int previewWidth, int previewHeight, int videoWidth, int videoHeight) {
        Matrix matrix = new Matrix();
        // A frame with no width or height gives the identity matrix and so avoids dividing by
        // zero.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return matrix;
        }
        float sx = previewWidth / (float) videoWidth;
        float sy = previewHeight / (float) videoHeight;
        // Crop takes the larger ratio so the frame covers both sides, inside the smaller so it
        // fits both. For a 1080x1920 preview and a 1920x1080 video, sx is 0.5625 and sy about
        // 1.78, so crop scales by 1.78.
        float scale = scaleType == ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        matrix.setScale(scale, scale);
        // This centres the scaled frame. With crop the offsets go negative, so the overflow is cut
        // evenly on both sides.
        matrix.postTranslate((previewWidth - videoWidth * scale) / 2f, (previewHeight - videoHeight * scale) / 2f);
        return matrix;
    }
}
