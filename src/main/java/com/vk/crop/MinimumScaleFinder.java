/*
 * Finds the smallest uniform scale at which a width-by-height rectangle, rotated about its center,
 * fully contains a centered crop rectangle. Both rectangles are laid out as four corners around a
 * shared center point. computeScale sets the crop corners first and then runs a three-pass search,
 * from coarse steps to fine ones, in findMinScale. The corner arrays and the matrix are reused
 * scratch storage, so each call overwrites the previous one's state.
 */
package com.vk.crop;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.vk.core.util.MathUtils;

public class MinimumScaleFinder {

    /**
     * Both shapes are centered on this point, and every rotation and scale pivots on it.
     */
    private static final float RENDER_MULTIPLYER = 5000;
    /**
     * Upper bound for each search pass.
     */
    private static final float MAX_SCALE = 20f;

    private final PointF[] cropCorners;
    private final PointF[] rotatedCorners;
    private final float[] coords;

    private final Matrix matrix;

    public MinimumScaleFinder() {
        // Scratch storage allocated once and overwritten on every computeScale call.
        cropCorners = new PointF[]{new PointF(), new PointF(), new PointF(), new PointF()};
        rotatedCorners = new PointF[]{new PointF(), new PointF(), new PointF(), new PointF()};
        coords = new float[8];
        matrix = new Matrix();
    }

    public float computeScale(float rotation, float width, float height, boolean flip, float cropWidth, float cropHeight) {
        setCropCorners(cropWidth, cropHeight);
        // flip swaps the sides, so a 400x300 image is tested as 300x400.
        return findMinScale(rotation, flip ? height : width, flip ? width : height);
    }

    // Searches the smallest scale at which the image covers the crop area, refining the step from 0.1 to 0.001
    private float findMinScale(float rotation, float scaledWidth, float scaledHeight) {

        // The coarse pass tests 0.001, 0.101, 0.201 and so on. Example: a 1000x1000 image and a
        // 500x500 crop first cover at 0.501, and the pass backs off to 0.401 so the next pass
        // starts just below the boundary.
        float step = 0.1f;
        float nearestScale = 0f;

        float scale = 0.001f;
        while (scale < MAX_SCALE) {
            transformCorners(rotation, scale, scaledWidth, scaledHeight);
            if (MathUtils.containsPolygon(rotatedCorners, cropCorners)) {
                nearestScale = scale;
                // The back-off is skipped when it would make the start scale negative.
                if (nearestScale >= step) {
                    nearestScale -= step;
                }
                break;
            }
            scale += step;
        }

        step = 0.01f;
        // The 0.01 pass resumes from the backed-off value. In the example above it steps from
        // 0.401 and first covers at 0.501, then backs off to 0.491.
        scale = nearestScale;
        while (scale < MAX_SCALE) {
            transformCorners(rotation, scale, scaledWidth, scaledHeight);
            if (MathUtils.containsPolygon(rotatedCorners, cropCorners)) {
                nearestScale = scale;
                if (nearestScale >= step) {
                    nearestScale -= step;
                }
                break;
            }
            scale += step;
        }

        step = 0.001f;
        scale = nearestScale;
        while (scale < MAX_SCALE) {
            transformCorners(rotation, scale, scaledWidth, scaledHeight);
            if (MathUtils.containsPolygon(rotatedCorners, cropCorners)) {
                nearestScale = scale;
                // Adds one extra fine step on top of the first covering scale as a margin.
                nearestScale += step;
                return nearestScale;
            }
            scale += step;
        }
        // Returns 1 when the final pass reaches MAX_SCALE without covering the crop.
        return 1f;
    }

    private void setCropCorners(float width, float height) {
        // Corners go top-left, top-right, bottom-right, bottom-left, the same order
        // transformCorners uses.
        cropCorners[0].x = RENDER_MULTIPLYER - width / 2f;
        cropCorners[0].y = RENDER_MULTIPLYER - height / 2f;
        cropCorners[1].x = RENDER_MULTIPLYER + width / 2f;
        cropCorners[1].y = RENDER_MULTIPLYER - height / 2f;
        cropCorners[2].x = RENDER_MULTIPLYER + width / 2f;
        cropCorners[2].y = RENDER_MULTIPLYER + height / 2f;
        cropCorners[3].x = RENDER_MULTIPLYER - width / 2f;
        cropCorners[3].y = RENDER_MULTIPLYER + height / 2f;
    }

    private void transformCorners(float rotation, float scale, float scaledWidth, float scaledHeight) {
        coords[0] = RENDER_MULTIPLYER - scaledWidth / 2f;
        coords[1] = RENDER_MULTIPLYER - scaledHeight / 2f;
        coords[2] = RENDER_MULTIPLYER + scaledWidth / 2f;
        coords[3] = RENDER_MULTIPLYER - scaledHeight / 2f;
        coords[4] = RENDER_MULTIPLYER + scaledWidth / 2f;
        coords[5] = RENDER_MULTIPLYER + scaledHeight / 2f;
        coords[6] = RENDER_MULTIPLYER - scaledWidth / 2f;
        coords[7] = RENDER_MULTIPLYER + scaledHeight / 2f;

        // Rotation and uniform scale share one pivot, so their order does not change the resulting
        // corners.
        matrix.reset();
        matrix.postRotate(rotation, RENDER_MULTIPLYER, RENDER_MULTIPLYER);
        matrix.postScale(scale, scale, RENDER_MULTIPLYER, RENDER_MULTIPLYER);
        // Maps the points in place, overwriting the unrotated coordinates.
        matrix.mapPoints(coords);
        rotatedCorners[0].x = coords[0];
        rotatedCorners[0].y = coords[1];
        rotatedCorners[1].x = coords[2];
        rotatedCorners[1].y = coords[3];
        rotatedCorners[2].x = coords[4];
        rotatedCorners[2].y = coords[5];
        rotatedCorners[3].x = coords[6];
        rotatedCorners[3].y = coords[7];
    }
}
