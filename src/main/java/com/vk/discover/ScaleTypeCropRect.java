package com.vk.discover;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * A center-crop scale type that aligns the image by the center of the given rectangle.
 */
public final class ScaleTypeCropRect extends ScalingUtils.AbstractScaleType {

    private final RectF cropRect;

    public ScaleTypeCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    @Override
    public void getTransformImpl(
            @NonNull Matrix outTransform,
            @NonNull Rect parentRect,
            int childWidth,
            int childHeight,
            float focusX,
            float focusY,
            float scaleX,
            float scaleY
    ) {
        float scale, dx, dy;

        // The larger scale fills the parent on both axes, so only the other axis overflows and
        // needs placing.
        if (scaleY > scaleX) {
            // take the scale by Y and position image by X
            scale = scaleY;
            // The crop rect's centre is used as a fraction of the overflow. A centre of 0.5, or a
            // null rect, centres the image. With a null rect the result is a plain center crop.
            dx = parentRect.left + (parentRect.width() - childWidth * scale) * (cropRect != null ? cropRect.centerX() : 0.5f);
            dy = parentRect.top;
        } else {
            // take the scale by X and position image by Y
            scale = scaleX;
            dx = parentRect.left;
            dy = parentRect.top + (parentRect.height() - childHeight * scale) * (cropRect != null ? cropRect.centerY() : 0.5f);
        }

        outTransform.setScale(scale, scale);
        // Rounds to whole pixels so the image edges stay sharp. The +0.5 makes the truncation
        // round half up for positive values.
        outTransform.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    }

    @NonNull
    @Override
    public String toString() {
        // Tag string only; it plays no part in the transform.
        return "crop_rect";
    }
}
