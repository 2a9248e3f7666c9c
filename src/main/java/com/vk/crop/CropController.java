package com.vk.crop;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Joins the image's geometry to the crop frame: where the frame and the image stand in view
 * coordinates, and keeping the image covering the frame after each move.
 */
public class CropController {
    private final CropAreaProvider cropArea;
    private final MinimumScaleFinder scaleFinder = new MinimumScaleFinder();
    private final Matrix matrix = new Matrix();
    private GeometryState geometryState = new GeometryState(1f, 1f);
    private Runnable onChange;

    public CropController(CropAreaProvider cropArea) {
        this.cropArea = cropArea;
    }

    void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    void setGeometryState(GeometryState state) {
        geometryState = state;
    }

    public GeometryState getGeometryState() {
        return geometryState;
    }

    /** The frame, a copy in view coordinates. */
    public RectF getCropBounds() {
        return cropArea.getCropRect();
    }

    /** The image's bounds in view coordinates, a copy. */
    public RectF getImageBounds() {
        RectF rect = new RectF(0, 0, geometryState.getWidth(), geometryState.getHeight());
        geometryState.getMatrix(matrix);
        matrix.mapRect(rect);
        return rect;
    }

    /** Puts the image back to cover the frame at its fitted scale, keeping the base rotation. */
    public void fitToCrop() {
        geometryState.fitToCrop(cropArea, scaleFinder, (int) geometryState.getBaseRotation());
        invalidateGeometry();
    }

    /** Pulls the image back over the frame when a move left part of the frame uncovered. */
    void coverCrop() {
        RectF image = getImageBounds();
        RectF crop = getCropBounds();
        if (image.width() < crop.width() || image.height() < crop.height()) {
            float factor = Math.max(crop.width() / image.width(), crop.height() / image.height());
            geometryState.zoom(factor, crop.centerX(), crop.centerY());
            image = getImageBounds();
        }
        float dx = 0f;
        float dy = 0f;
        if (image.left > crop.left) dx = crop.left - image.left;
        if (image.right < crop.right) dx = crop.right - image.right;
        if (image.top > crop.top) dy = crop.top - image.top;
        if (image.bottom < crop.bottom) dy = crop.bottom - image.bottom;
        if (dx != 0f || dy != 0f) {
            geometryState.translate(dx, dy);
        }
        invalidateGeometry();
    }

    public void invalidateGeometry() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
