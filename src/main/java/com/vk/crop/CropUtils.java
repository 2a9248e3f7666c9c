package com.vk.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * Moves geometries between the normalized crop space (a frame CROP_SIZE wide at 0,0) and a view's
 * frame, fits frames of an aspect ratio into a box and draws the cropped bitmap.
 */
public final class CropUtils {

    private CropUtils() {
    }

    /** A frame of the given size at 0,0. */
    public static CropAreaProvider createCropArea(final int width, final int height) {
        final RectF rect = new RectF(0, 0, width, height);
        return new CropAreaProvider() {
            public float getX0() { return rect.left; }
            public float getY0() { return rect.top; }
            public float getCropWidth() { return rect.width(); }
            public float getCropHeight() { return rect.height(); }
            public float getCenterX() { return rect.centerX(); }
            public float getCenterY() { return rect.centerY(); }
            // This returns a copy, so callers can change it without moving the frame.
            public RectF getCropRect() { return new RectF(rect); }
        };
    }

    /** From the normalized crop space to a frame cropWidth wide whose left top corner is x0, y0. */
    public static void fromCropArea(GeometryState state, float cropWidth, float x0, float y0) {
        // The zoom comes first, around 0,0, and the shift after. Shifting first would scale the
        // offset too. For a frame 500 wide the geometry is halved, then moved to x0, y0.
        state.zoom(cropWidth / CropConsts.CROP_SIZE, 0, 0);
        state.translate(x0, y0);
    }

    /** Back from a view's frame to the normalized crop space. */
    public static void toCropArea(GeometryState state, float cropWidth, float x0, float y0) {
        // This is the exact inverse of fromCropArea, its steps in reverse order.
        state.translate(-x0, -y0);
        state.zoom(CropConsts.CROP_SIZE / cropWidth, 0, 0);
    }

    /**
     * The largest rectangle of the aspect ratio (width over height) that fits the box less its
     * paddings, centred in it.
     */
    public static RectF fitRect(float aspectRatio, float width, float height, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        float boxWidth = width - paddingLeft - paddingRight;
        float boxHeight = height - paddingTop - paddingBottom;
        float w = boxWidth;
        // Width bounds the rectangle first, then height if it is too tall. In a 1000 by 600 box,
        // ratio 16/9 gives 1000 by 562.5, and ratio 1 gives 600 by 600 at left 200. A ratio of 0
        // gives a rectangle of width 0.
        float h = w / aspectRatio;
        if (h > boxHeight) {
            h = boxHeight;
            w = h * aspectRatio;
        }
        float left = paddingLeft + (boxWidth - w) / 2f;
        float top = paddingTop + (boxHeight - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    public static RectF getFitRect(float aspectRatio, float width, float height, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        return fitRect(aspectRatio, width, height, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /** The matrix built for a frame fromWidth wide, rescaled for a frame toWidth wide. */
    public static Matrix scaleMatrix(Matrix matrix, float fromWidth, float toWidth) {
        Matrix m = new Matrix(matrix);
        // One factor, taken from the widths, is used on both axes, so proportions hold.
        m.postScale(toWidth / fromWidth, toWidth / fromWidth);
        return m;
    }

    /**
     * The matrix built for the normalized frame, placed on a screen rectangle. The display size
     * bounds the rectangle: a rectangle larger than the display is taken at the display's size.
     */
    public static Matrix scaleMatrixToRect(Matrix matrix, float cropSize, Point displaySize, RectF rect) {
        // A rectangle 1200 wide on a display 1080 wide scales the matrix to 1080.
        float width = Math.min(rect.width(), displaySize.x);
        Matrix m = scaleMatrix(matrix, cropSize, width);
        m.postTranslate(rect.left, rect.top);
        return m;
    }

    /**
     * Draws the source through the matrix into a bitmap of the frame's size; no side of the result
     * exceeds maxSize, the frame being scaled down evenly when one would.
     */
    public static Bitmap cropBitmap(Bitmap source, CropAreaProvider area, Matrix matrix, int maxSize) {
        // This never scales up. A frame 4000 by 3000 with maxSize 2000 gives 0.5, so 2000 by 1500.
        float scale = Math.min(1f, maxSize / Math.max(area.getCropWidth(), area.getCropHeight()));
        // Each side is at least 1 pixel, because a bitmap of size 0 cannot be created.
        int width = Math.max(1, Math.round(area.getCropWidth() * scale));
        int height = Math.max(1, Math.round(area.getCropHeight() * scale));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix(matrix);
        // The frame's left top corner is moved to 0,0 before scaling, so the frame fills the
        // result.
        m.postTranslate(-area.getX0(), -area.getY0());
        m.postScale(scale, scale);
        new Canvas(result).drawBitmap(source, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
