/*
 * Keeps an image's transform as an Android Matrix plus running totals of scale, rotation and
 * translation, so that checks such as isIdentity and hasNoTranslation never have to decompose the
 * matrix. translate, rotate and zoom post-concatenate onto the matrix and update the matching
 * total. fitToCrop throws all of that away: it centers the image on a crop area, asks a
 * MinimumScaleFinder for the smallest covering scale, records it as minScale and applies a base
 * rotation. resetCrop runs fitToCrop against a crop area sized from CropConsts.CROP_SIZE. equals
 * and hashCode look only at the aspect ratio and the matrix.
 */
package com.vk.crop;

import android.graphics.Matrix;

public class GeometryState {
    
    /**
     * Used only by resetCrop; fitToCrop callers pass in their own finder.
     */
    private static final MinimumScaleFinder scaleFinder = new MinimumScaleFinder();
    
    private final float width;
    private final float height;
    private final Matrix matrix = new Matrix();
    /**
     * Covering scale from the last fitToCrop; getMaxScale and isIdentity measure against it.
     */
    private float minScale = 1.0f;
    private float scale = 1.0f;
    private float rotation = 0.0f;
    /**
     * Angle given to the last fitToCrop; it is kept apart from rotation, which only sums rotate()
     * calls made after that.
     */
    private float baseRotation = 0.0f;
    private float translationX = 0.0f;
    private float translationY = 0.0f;
    /**
     * Starts as width / height, becomes height / width after a fit with a 90 or 270 degree base
     * rotation, and setAspectRatio can override it.
     */
    private float aspectRatio;

    public GeometryState(float width, float height) {
        this.width = width;
        this.height = height;
        aspectRatio = width / height;
    }

    public float getBaseRotation() {
        return baseRotation;
    }

    /**
     * Turns a width into the matching height. Example: a 400x300 state has ratio 1.333, so
     * normalize(400) gives 300.
     */
    public float normalize(float normalView) {
        return normalView / aspectRatio;
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        translationX += dx;
        translationY += dy;
    }

    public void rotate(float degrees, float centerX, float centerY) {
        matrix.postRotate(degrees, centerX, centerY);
        rotation += degrees;
    }

    public void getMatrix(Matrix m) {
        m.set(matrix);
    }

    // Resets the transform so that the image is centered in the crop area, scaled to cover it and rotated by forcedRotation
    public void fitToCrop(CropAreaProvider cropAreaProvider, MinimumScaleFinder minimumScaleFinder, int forcedRotation) {
        matrix.reset();
        baseRotation = forcedRotation;
        rotation = 0.0f;
        translationX = 0.0f;
        translationY = 0.0f;

        // Moves the image center onto the crop center, assuming the untransformed image sits at
        // the origin. Example: width 200 and crop center x 500 give dx 400.
        float dx = cropAreaProvider.getCenterX() - (width / 2f);
        float dy = cropAreaProvider.getCenterY() - (height / 2f);
        matrix.postTranslate(dx, dy);
        float intrinsicWidth = width;
        float intrinsicHeight = height;
        // A base rotation of 90 or 270 swaps which image side has to span the crop width. Negative
        // angles such as -90 also count, since -90 % 180 is -90.
        boolean flip = forcedRotation % 180 != 0;
        // The rotation argument is 0 because the base rotation is already accounted for by flip.
        scale = minimumScaleFinder.computeScale(0, intrinsicWidth, intrinsicHeight, flip, cropAreaProvider.getCropWidth(), cropAreaProvider.getCropHeight());
        minScale = scale;
        // Scaling and then rotating about the crop center keeps the image centered there after the
        // translation.
        matrix.postScale(scale, scale, cropAreaProvider.getCenterX(), cropAreaProvider.getCenterY());
        matrix.postRotate(baseRotation, cropAreaProvider.getCenterX(), cropAreaProvider.getCenterY());
        if (forcedRotation % 180 == 0) {
            aspectRatio = width / height;
        } else {
            aspectRatio = height / width;
        }
    }

    public void copyFrom(GeometryState another) {
        minScale = another.minScale;
        scale = another.scale;
        rotation = another.rotation;
        baseRotation = another.baseRotation;
        matrix.set(another.matrix);
        translationX = another.translationX;
        translationY = another.translationY;
        aspectRatio = another.aspectRatio;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void zoom(float scaleFactor, float centerX, float centerY) {
        matrix.postScale(scaleFactor, scaleFactor, centerX, centerY);
        scale *= scaleFactor;
    }

    public float getHeight() {
        return height;
    }

    public float getMaxScale() {
        // Example: minScale 0.5 allows zooming up to 2.5.
        return minScale * 5f;
    }

    public float getDefaultAspectRatio() {
        return width / height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GeometryState.class != o.getClass()) return false;

        GeometryState that = (GeometryState) o;

        // Scalar fields such as scale and rotation are ignored, so two states with the same matrix
        // and ratio are equal even if their running totals differ.
        if (Float.compare(that.aspectRatio, aspectRatio) != 0) return false;
        return matrix != null ? matrix.equals(that.matrix) : that.matrix == null;

    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public Matrix copyMatrix() {
        Matrix m = new Matrix();
        getMatrix(m);
        return m;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares. Both +0.0f and -0.0f map to 0.
        int result = aspectRatio != +0.0f ? Float.floatToIntBits(aspectRatio) : 0;
        result = 31 * result + (matrix != null ? matrix.hashCode() : 0);
        return result;
    }

    public float getWidth() {
        return width;
    }

    public boolean isIdentity() {
        // Uses exact float comparisons on the running totals, but allows the aspect ratio to
        // differ from width / height by up to 0.001.
        return rotation == 0 && translationX == 0 && translationY == 0 && baseRotation == 0 && scale == minScale &&
            Math.abs(width / height - aspectRatio) < 0.001f;
    }

    public boolean hasNoTranslation() {
        return (translationX == 0 && translationY == 0);
    }

    public void resetCrop() {
        float marginPx = CropConsts.CROP_SIZE;
        // Crop height that keeps the current aspect ratio for a crop CROP_SIZE wide.
        int normalHeight = (int) normalize(marginPx);
        CropAreaProvider cap = CropUtils.createCropArea((int) marginPx, normalHeight);
        int baseRotation = 0;
        fitToCrop(cap, scaleFinder, baseRotation);
    }
}
