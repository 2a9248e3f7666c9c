package com.vk.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * Crop arithmetic: the largest rectangle of an aspect ratio that fits an area, and moving a
 * geometry between view coordinates and the stored ones, where the frame starts at the origin and
 * is CROP_SIZE wide.
 */
public final class CropUtils {
    private CropUtils() {
    }

    /**
     * The largest rectangle of aspect (width over height) inside width x height less the paddings,
     * centred there; an aspect of 0 or less takes the whole area.
     */
    public static RectF fitRect(float aspect, float width, float height, float left, float top, float right, float bottom) {
        float areaWidth = width - left - right;
        float areaHeight = height - top - bottom;
        float w = areaWidth;
        float h = areaHeight;
        if (aspect > 0f && areaHeight > 0f) {
            if (areaWidth / areaHeight > aspect) {
                w = areaHeight * aspect;
            } else {
                h = areaWidth / aspect;
            }
        }
        float x = left + (areaWidth - w) / 2f;
        float y = top + (areaHeight - h) / 2f;
        return new RectF(x, y, x + w, y + h);
    }

    public static RectF getFitRect(float aspect, float width, float height, float left, float top, float right, float bottom) {
        return fitRect(aspect, width, height, left, top, right, bottom);
    }

    /**
     * From view coordinates to the stored ones: the frame's corner goes to the origin and its width
     * to CROP_SIZE.
     */
    public static void toCropArea(GeometryState state, float cropWidth, float x0, float y0) {
        state.translate(-x0, -y0);
        state.zoom(CropConsts.CROP_SIZE / cropWidth, 0f, 0f);
    }

    /** Back from the stored coordinates to the view's, for a frame cropWidth wide at (x0, y0). */
    public static void fromCropArea(GeometryState state, float cropWidth, float x0, float y0) {
        state.zoom(cropWidth / CropConsts.CROP_SIZE, 0f, 0f);
        state.translate(x0, y0);
    }

    /** A frame width x height at the origin. */
    public static CropAreaProvider createCropArea(final int width, final int height) {
        return new CropAreaProvider() {
            @Override
            public RectF getCropRect() {
                return new RectF(0, 0, width, height);
            }

            @Override
            public float getX0() {
                return 0;
            }

            @Override
            public float getY0() {
                return 0;
            }

            @Override
            public float getCropWidth() {
                return width;
            }

            @Override
            public float getCropHeight() {
                return height;
            }

            @Override
            public float getCenterX() {
                return width / 2f;
            }

            @Override
            public float getCenterY() {
                return height / 2f;
            }
        };
    }

    /** The part of the source inside the frame, drawn through the matrix; null when empty. */
    public static Bitmap cropBitmap(Bitmap source, CropAreaProvider area, Matrix matrix, int cropSize) {
        int width = Math.round(area.getCropWidth());
        int height = Math.round(area.getCropHeight());
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** Rescales a matrix made for a frame from wide to one to wide. */
    public static Matrix scaleMatrix(Matrix matrix, float from, int to) {
        matrix.postScale(to / from, to / from);
        return matrix;
    }

    /** Moves a matrix made for a frame cropSize wide onto the rectangle. */
    public static Matrix scaleMatrixToRect(Matrix matrix, float cropSize, Point displaySize, RectF rect) {
        float scale = rect.width() / cropSize;
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.left, rect.top);
        return matrix;
    }
}
